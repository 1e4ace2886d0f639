/*
 * Stops the edit animation on each shortcut bubble it is shown, as a Workspace.ItemMatcher
 * callback, and always returns false, so no item is ever reported as a match.
 */
package app.folder;

import android.view.View;

import com.dornerio.launcher3.BubbleTextView;
import com.dornerio.launcher3.Workspace;
import com.dornerio.launcher3.folder.Folder;

import app.ShortcutItem;
import app.WidgetTarget;

public class BubbleClearFilter implements Workspace.ItemMatcher {
    @Override
    public boolean matches(WidgetTarget info, View view) {
        if (info instanceof ShortcutItem && view instanceof BubbleTextView) {
            ((BubbleTextView) view).stopEditAnimation();
        }
        return false;
    }

    public BubbleClearFilter(Folder folder) {
    }
}
