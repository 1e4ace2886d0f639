package app;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Display facts of this device that icon loading needs.
 */
public class DeviceConfig {
    public static DeviceConfig instance;

    /** The screen density to load icons at, one step above the display's. */
    public final int iconDensity;

    public DeviceConfig(Context context) {
        int density = context.getResources().getDisplayMetrics().densityDpi;
        // One density step above the display's. For example, 320 dpi is not below DENSITY_XHIGH,
        // so icons load at 480; anything from xxhdpi up gets xxxhdpi.
        iconDensity = density < DisplayMetrics.DENSITY_HIGH ? DisplayMetrics.DENSITY_HIGH
                : density < DisplayMetrics.DENSITY_XHIGH ? DisplayMetrics.DENSITY_XHIGH
                : density < DisplayMetrics.DENSITY_XXHIGH ? DisplayMetrics.DENSITY_XXHIGH
                : DisplayMetrics.DENSITY_XXXHIGH;
    }

    public static DeviceConfig getInstance(Context context) {
        if (instance == null) {
            // The first caller fixes the density for the whole process; later calls return this
            // same instance.
            instance = new DeviceConfig(context.getApplicationContext());
        }
        return instance;
    }
}
