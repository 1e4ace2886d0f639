package app.widget.model;

import android.graphics.Bitmap;

/**
 * A home widget on the edit-widgets screen: its index into the widget column's views, title, icon
 * and whether it is on the page.
 */
public class AppItem {
    public CharSequence title;
    public Bitmap icon;
    /**
     * An index into the widget column's views, not into any list of AppItems.
     */
    public int position;
    public boolean added;

    public AppItem(CharSequence title, Bitmap icon, int position, boolean added) {
        this.title = title;
        this.icon = icon;
        this.position = position;
        this.added = added;
    }
}
