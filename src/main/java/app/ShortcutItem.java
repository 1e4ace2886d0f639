package app;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An app shortcut on the home screen or in a folder.
 */
public class ShortcutItem extends WidgetTarget {
    public CharSequence title;
    public Drawable icon;
    public ComponentName componentName;

    public ShortcutItem(CharSequence title, Drawable icon, ComponentName componentName) {
        this.title = title;
        this.icon = icon;
        this.componentName = componentName;
    }

    /** The intent that starts the app, as a home screen starts it. */
    public Intent getIntent() {
        return getLaunchIntent(componentName);
    }

    /** The intent that starts the app's launch activity cn, as a home screen starts it. */
    public static Intent getLaunchIntent(ComponentName cn) {
        // These flags start the app in a new task, or bring forward its existing task and reset it
        // if needed. setFlags replaces any earlier flags.
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(cn)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
}
