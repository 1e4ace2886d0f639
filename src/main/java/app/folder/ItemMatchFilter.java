/*
 * Matches exactly one shortcut, the one it was given, when items are walked through
 * Workspace.ItemMatcher.
 */
package app.folder;

import android.view.View;

import com.dornerio.launcher3.Workspace;
import com.dornerio.launcher3.folder.Folder;

import app.ShortcutItem;
import app.WidgetTarget;

public class ItemMatchFilter implements Workspace.ItemMatcher {
    public final ShortcutItem item;

    public ItemMatchFilter(Folder folder, ShortcutItem shortcutItem) {
        this.item = shortcutItem;
    }

    @Override
    public boolean matches(WidgetTarget info, View view) {
        // Compares by reference, so an equal but distinct item does not match.
        return info == item;
    }
}
