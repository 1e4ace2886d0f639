package app;

import java.util.ArrayList;

/**
 * A folder on the home screen: its name and the shortcuts in it, in rank order.
 */
public class FolderInfo extends WidgetTarget {
    public CharSequence title = "";
    public final ArrayList<ShortcutItem> contents = new ArrayList<>();

    public void add(ShortcutItem item, int rank) {
        // The rank is clamped into 0..size, so a negative rank puts the item first and a too-large
        // rank appends it.
        contents.add(Math.max(0, Math.min(rank, contents.size())), item);
    }

    public void remove(ShortcutItem item) {
        contents.remove(item);
    }
}
