package app.compat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import app.IconCache;
import app.ShortcutItem;

/**
 * An entry that makes a shortcut: by default through the app's shortcut-config activity, which
 * startConfigActivity starts.
 */
public abstract class ConfigShortcutInfo {
    /** Item type of a shortcut an app made. */
    public static final int ITEM_TYPE_SHORTCUT = 1;

    public final ComponentName componentName;
    public final UserHandle user;

    public ConfigShortcutInfo(ComponentName componentName, UserHandle user) {
        this.componentName = componentName;
        this.user = user;
    }

    public int getItemType() {
        // Subclasses override this for other item kinds.
        return ITEM_TYPE_SHORTCUT;
    }

    public abstract CharSequence getLabel();

    public abstract Drawable getIconDrawable(IconCache iconCache);

    /** The shortcut, when it can be made without the config activity; null otherwise. */
    public ShortcutItem createShortcutItem() {
        // By default the item cannot be made directly, so startConfigActivity is the only route.
        return null;
    }

    /** Starts the config activity for a result with the request code; false if there is none. */
    public boolean startConfigActivity(Activity activity, int requestCode) {
        // An explicit component, so only this app's config activity can take the request.
        Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(componentName);
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
