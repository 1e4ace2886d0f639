package app.theme;

/**
 * Static helpers: theme colours, the app's settings and the assistive-touch actions.
 */
public class ActionUtils {
    // popups
    /** The colour the theme gives the attribute, or 0 if it gives none. */
    public static int getThemeColor(android.content.Context context, int attr) {
        // The typed array is recycled right after reading, as the framework requires.
        android.content.res.TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        int color = ta.getColor(0, 0);
        ta.recycle();
        return color;
    }

    // widgets and weather
    /** A rounded rectangle; with topOnly the bottom corners stay square. */
    public static android.graphics.Path roundedRect(float l, float t, float r, float b, float rx, float ry, boolean topOnly) {
        // Radii run clockwise from the top-left in x, y pairs; the last four are the bottom
        // corners.
        float bx = topOnly ? 0 : rx, by = topOnly ? 0 : ry;
        android.graphics.Path path = new android.graphics.Path();
        path.addRoundRect(new android.graphics.RectF(l, t, r, b), new float[]{rx, ry, rx, ry, bx, by, bx, by}, android.graphics.Path.Direction.CW);
        return path;
    }

    // weather: one prefs key each for the units, the refresh interval and the location service switch
    public static final String KEY_WEATHER_UNITS = "weather_units";
    public static final String KEY_WEATHER_RELOAD = "weather_reload";
    public static final String KEY_LOCATION_START_SERVICE = "location_start_service";

    /** "c" or "f" (the strings temp_c and temp_f); Celsius by default. */
    public static String getWeatherUnits(android.content.SharedPreferences prefs) {
        return prefs.getString(KEY_WEATHER_UNITS, "c");
    }

    /**
     * Another name for getWeatherUnits.
     */
    public static String getWeatherPreference(android.content.SharedPreferences prefs) {
        return getWeatherUnits(prefs);
    }

    /** The units the weather screens show, read again at each update. */
    public static String updateWeatherUi(android.content.SharedPreferences prefs) {
        return getWeatherUnits(prefs);
    }

    /** Hours between weather refreshes; 1 by default. */
    public static int getWeatherReloadInterval(android.content.SharedPreferences prefs) {
        return prefs.getInt(KEY_WEATHER_RELOAD, 1);
    }

    /**
     * Another name for getWeatherReloadInterval.
     */
    public static int getWeatherUpdateHours(android.content.SharedPreferences prefs) {
        return getWeatherReloadInterval(prefs);
    }

    /** Whether the user allowed the weather to use the location; off until approved. */
    public static boolean isLocationStartServiceEnabled(android.content.SharedPreferences prefs) {
        return prefs.getBoolean(KEY_LOCATION_START_SERVICE, false);
    }

    public static boolean isLocationServiceEnabled(android.content.SharedPreferences prefs) {
        return isLocationStartServiceEnabled(prefs);
    }

    /**
     * Weather and its location follow the same switch as the location service.
     */
    public static boolean isWeatherEnabled(android.content.SharedPreferences prefs) {
        return isLocationStartServiceEnabled(prefs);
    }

    public static boolean isWeatherLocationEnabled(android.content.SharedPreferences prefs) {
        return isLocationStartServiceEnabled(prefs);
    }

    public static void showMessage(android.content.Context context, String message) {
        // Long toast; it must be shown from a thread with a looper, usually the main thread.
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show();
    }


    // settings screens
    /** Prefs key of the home grid: its cell count, 24 (6x4), 20 (5x4), 16 (4x4) or 9 (3x3). */
    public static final String KEY_LAYOUT_MODE = "layout_mode";
    /**
     * 24 cells, the 6x4 grid.
     */
    public static final int DEFAULT_LAYOUT_MODE = 24;
    /** Prefs keys of the icon size scale: its maximum and the chosen size (icon scale = size / max). */
    public static final String KEY_ICON_SIZE_MAX = "icon_size_max";
    public static final String KEY_ICON_SIZE = "icon_size";
    public static final int DEFAULT_ICON_SIZE_MAX = 100;

    public static void setLayoutMode(android.content.SharedPreferences prefs, int cells) {
        // apply writes in the background, and a read right after already sees the new value.
        prefs.edit().putInt(KEY_LAYOUT_MODE, cells).apply();
    }

    public static int getLayoutMode(android.content.SharedPreferences prefs) {
        return prefs.getInt(KEY_LAYOUT_MODE, DEFAULT_LAYOUT_MODE);
    }

    /** Returns {max, current}; by default the current size is the maximum. */
    public static int[] getIconSizes(android.content.SharedPreferences prefs) {
        // With the defaults both values are 100, so the icon scale is 1.
        int max = prefs.getInt(KEY_ICON_SIZE_MAX, DEFAULT_ICON_SIZE_MAX);
        return new int[]{max, prefs.getInt(KEY_ICON_SIZE, max)};
    }

    public static void setIconSizes(android.content.SharedPreferences prefs, int[] sizes) {
        // Expects at least two values, the maximum first.
        prefs.edit().putInt(KEY_ICON_SIZE_MAX, sizes[0]).putInt(KEY_ICON_SIZE, sizes[1]).apply();
    }

    public static android.graphics.Bitmap scaleBitmap(android.graphics.Bitmap src, int size) {
        // The output is square, so a non-square source is stretched; filtering smooths the scaled
        // pixels.
        return android.graphics.Bitmap.createScaledBitmap(src, size, size, true);
    }

    // assistive touch

    /**
     * Tints the drawable with the colour (SRC_IN), on its own copy of the drawable's state.
     */
    public static void applyTint(int color, android.graphics.drawable.Drawable drawable) {
        // mutate keeps other users of the same resource drawable from getting the tint.
        drawable.mutate().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
    }

    /**
     * Performs a global action (AccessibilityService.GLOBAL_ACTION_*: 1 back, 2 home, 3 recents,
     * 4 notifications, 5 quick settings, 6 power dialog) through GlobalActionService. While that
     * service is not enabled, it opens the accessibility settings so the user can enable it.
     */
    public static void openAction(android.content.Context context, int action) {
        com.dornerio.assistivetouch.service.GlobalActionService service = com.dornerio.assistivetouch.service.GlobalActionService.instance;
        // A null instance is taken to mean the service is not running.
        if (service != null) {
            service.performGlobalAction(action);
        } else {
            android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
            // Needed because the context may not be an activity.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
