/*
 * Reads the display density, the dp-to-pixel scale, from a context's resources.
 */
package app.launcher.util;

import android.content.Context;

/**
 * Display metrics helpers.
 */
public class DisplayUtils {
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
