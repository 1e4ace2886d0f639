/*
 * Wraps a pinned-shortcut request as a configurable shortcut entry for the launcher. The
 * constructor builds a component name from the shortcut's package and keeps the request, its
 * ShortcutInfo and a Context. The label comes from the short label; the icon comes from
 * LauncherApps at the device's icon density, with a fallback. createShortcutItem hands the request
 * to LauncherAppsHelper together with an acceptance delay based on the drop animation.
 */
package app.pinning;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;

import com.iphone.ios15.launcher.R;

import app.DeviceConfig;
import app.IconCache;
import app.IconDrawable;
import app.ShortcutItem;
import app.compat.ConfigShortcutInfo;
import app.compat.LauncherAppsHelper;
import app.icons.BitmapInfo;

@TargetApi(Build.VERSION_CODES.O)
public class PinShortcutItem extends ConfigShortcutInfo {

    public final LauncherApps.PinItemRequest pinRequest;
    public final ShortcutInfo shortcutInfo;
    public final Context mContext;

    public PinShortcutItem(LauncherApps.PinItemRequest request, Context context) {
        // Every pin from one package gets the same component, with the fixed class name
        // "pinned-shortcut".
        super(new ComponentName(request.getShortcutInfo().getPackage(),
                        "pinned-shortcut"),
                request.getShortcutInfo().getUserHandle());
        pinRequest = request;
        shortcutInfo = pinRequest.getShortcutInfo();
        mContext = context;
    }

    @Override
    public int getItemType() { return 6; }

    @Override
    public CharSequence getLabel() { return shortcutInfo.getShortLabel(); }

    @Override
    public Drawable getIconDrawable(IconCache iconCache) {

        Drawable shortcutIconDrawable = mContext.getSystemService(LauncherApps.class)
                .getShortcutIconDrawable(shortcutInfo,
                        DeviceConfig.getInstance(mContext).iconDensity);

        // Falls back to the cache's default icon for the current user, tinted with its color, when
        // LauncherApps gives no drawable.
        if (shortcutIconDrawable == null) {
            BitmapInfo iconInfo = iconCache.getDefaultIcon(Process.myUserHandle());
            shortcutIconDrawable = new IconDrawable(iconInfo.icon, iconInfo.color);
        }

        return shortcutIconDrawable;
    }

    @Override
    public ShortcutItem createShortcutItem() {

        // Adds 500 to the longest drop animation and 150 more; a configured 300 passes 950 to the
        // helper.
        int delay = mContext.getResources().getInteger(R.integer.config_dropAnimMaxDuration) + 500;
        return LauncherAppsHelper.createShortcutItem(mContext, pinRequest, delay + 150);
    }

    /**
     * Always returns false, whatever the activity or request code.
     */
    @Override
    public boolean startConfigActivity(Activity activity, int requestCode) { return false; }
}
