/*
 * Starts the app behind a clicked icon, taking the launch intent from a ShortcutItem tag or
 * building one from an AppItem's component name.
 */
package launcher.touch;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.ShortcutItem;
import app.toast.ToastRunnable;
import launcher.model.AppItem;

/**
 * Click on an app icon: starts the app.
 */
public final class ItemClickHandler {
    public static void onClick(View v) {
        Object tag = v.getTag();
        Intent intent = null;
        if (tag instanceof ShortcutItem) {
            intent = ((ShortcutItem) tag).getIntent();
        } else if (tag instanceof AppItem) {
            // A malformed component string unflattens to null, and the click then does nothing.
            ComponentName cn = ComponentName.unflattenFromString(((AppItem) tag).componentName);
            if (cn != null) {
                intent = ShortcutItem.getLaunchIntent(cn);
            }
        }
        // A view with any other tag also stops here.
        if (intent == null) {
            return;
        }
        Context context = v.getContext();
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            // A missing or forbidden activity shows a toast instead of crashing the launcher.
            new ToastRunnable(context).run();
        }
    }
}
