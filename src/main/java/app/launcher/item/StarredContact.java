package app.launcher.item;

import android.graphics.drawable.Drawable;

/**
 * A starred contact shown in the contacts widget: name, phone number and avatar.
 */
public class StarredContact {
    public final CharSequence name;
    /**
     * All fields are final, so a changed contact needs a new item. The number is kept as given,
     * not parsed.
     */
    public final String number;
    public final Drawable avatar;

    public StarredContact(CharSequence name, String number, Drawable avatar) {
        this.name = name;
        this.number = number;
        this.avatar = avatar;
    }
}
