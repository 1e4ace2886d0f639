package app;

import android.content.Context;

/**
 * Display facts of this device that icon loading needs.
 */
public class DeviceConfig {
    public static DeviceConfig instance;

    /** The screen density to load icons at, one step above the display's. */
    public final int iconDensity;

    public DeviceConfig(Context context) {
        int density = context.getResources().getDisplayMetrics().densityDpi;
        iconDensity = density < 240 ? 240 : density < 320 ? 320 : density < 480 ? 480 : 640;
    }

    public static DeviceConfig getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceConfig(context.getApplicationContext());
        }
        return instance;
    }
}
