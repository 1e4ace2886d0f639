package app.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.DeviceConfig;
import app.ShortcutItem;

/**
 * Turns a shortcut pin request from another app into a home screen shortcut.
 */
@TargetApi(Build.VERSION_CODES.O)
public final class LauncherAppsHelper {

    /**
     * The shortcut of the request, or null if it is not a valid shortcut request. The request is
     * accepted after delay ms (once the drop animation is over), or at once when delay is 0.
     */
    public static ShortcutItem createShortcutItem(Context context, LauncherApps.PinItemRequest request, int delay) {
        // Only a valid shortcut request goes on; other pin kinds and stale requests give null.
        if (request == null || request.getRequestType() != LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT
                || !request.isValid()) {
            return null;
        }
        // A delay of 0 or less accepts at once and gives null if the accept fails.
        if (delay <= 0) {
            if (!request.accept()) {
                return null;
            }
        } else {
            // With a delay, the item is built now and the request is accepted later on the main
            // thread.
            new Handler(Looper.getMainLooper()).postDelayed(request::accept, delay);
        }
        ShortcutInfo info = request.getShortcutInfo();
        Drawable icon = context.getSystemService(LauncherApps.class)
                .getShortcutIconDrawable(info, DeviceConfig.getInstance(context).iconDensity);
        return new ShortcutItem(info.getShortLabel(), icon, info.getActivity());
    }
}
