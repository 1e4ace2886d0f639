package app.launcher;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import java.util.regex.Pattern;

/**
 * Shared launcher utilities.
 */
public final class LauncherPatterns {
    /** Leading and trailing white space, including non-breaking spaces, around the text. */
    public static final Pattern PATTERN = Pattern.compile("^[\\s\\p{javaSpaceChar}]*(.*?)[\\s\\p{javaSpaceChar}]*$", Pattern.DOTALL);

    /** Notification badges (dots) need the notification listener of Android 8.0+. */
    public static final boolean notificationBadgesEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    /** Whether a service of this class is running (ActivityManager's running services). */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        android.app.ActivityManager manager =
                (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE means the list has no size limit. Since Android 8.0 the list holds
        // only this app's own services.
        for (android.app.ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRtl(Resources res) {
        return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** The text without white space at either end; null stays null. */
    public static String trim(CharSequence s) {
        if (s == null) {
            return null;
        }
        return PATTERN.matcher(s).replaceAll("$1");
    }

    /** Whether this app may set the wallpaper (a device policy can forbid it). */
    public static boolean isWallpaperAllowed(Context context) {
        // isSetWallpaperAllowed needs API 24; older systems always allow it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return true;
        }
        WallpaperManager wm = WallpaperManager.getInstance(context);
        return wm.isWallpaperSupported() && wm.isSetWallpaperAllowed();
    }
}
