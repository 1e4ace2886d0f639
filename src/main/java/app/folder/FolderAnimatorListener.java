/*
 * Listens to the folder's close animation. When the animation starts and the workspace action mode
 * is 2, it restarts the edit animation on each shortcut bubble in the folder through an
 * ItemMatcher that matches nothing. When the animation ends, it marks the folder closed and then
 * calls finishClose.
 */
package app.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.dornerio.launcher3.BubbleTextView;
import com.dornerio.launcher3.Workspace;
import com.dornerio.launcher3.folder.Folder;

import app.ShortcutItem;
import app.WidgetTarget;

public class FolderAnimatorListener extends AnimatorListenerAdapter {
    public final Folder folder;

    public FolderAnimatorListener(Folder folder) {
        this.folder = folder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (folder.launcher.workspace.getActionMode() == 2) {
            folder.iterateItems(new Workspace.ItemMatcher() {
                @Override
                public boolean matches(WidgetTarget info, View view) {
                    if (info instanceof ShortcutItem && (view instanceof BubbleTextView)) {
                        ((BubbleTextView) view).startEditAnimation();
                    }
                    // Returning false leaves every item unmatched; the callback is used only for
                    // its effect.
                    return false;
                }
            });
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        folder.setClosed(true);
        folder.finishClose();
    }
}
