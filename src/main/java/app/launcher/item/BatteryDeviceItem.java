package app.launcher.item;

import android.graphics.drawable.Drawable;

/**
 * One row of the battery widget: a device's icon and name, its level as text and its battery icon.
 */
public class BatteryDeviceItem {
    public final Drawable icon;
    public final CharSequence name;
    public final CharSequence percent;
    public final Drawable percentIcon;

    /**
     * The strings are stored as CharSequence. The level comes in as display text, not a number,
     * and nothing here parses it.
     */
    public BatteryDeviceItem(Drawable icon, String name, String percent, Drawable percentIcon) {
        this.icon = icon;
        this.name = name;
        this.percent = percent;
        this.percentIcon = percentIcon;
    }
}
