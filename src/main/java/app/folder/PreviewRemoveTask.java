/*
 * Deferred step that ends an item's move inside a folder: it stops tracking the view as animating,
 * applies the final X translation, and moves the view to the given rank.
 */
package app.folder;

import android.view.View;

import com.dornerio.launcher3.CellLayout;
import com.dornerio.launcher3.folder.FolderPagedView;

import app.ShortcutItem;

public class PreviewRemoveTask implements Runnable {
    public final FolderPagedView pagedView;
    public final View view;
    public final float translationX;
    public final int rank;

    public PreviewRemoveTask(FolderPagedView folderPagedView, View v, float translation, int rank) {
        pagedView = folderPagedView;
        view = v;
        translationX = translation;
        this.rank = rank;
    }

    @Override
    public void run() {
        pagedView.animatingViews.remove(view);
        view.setTranslationX(translationX);
        ((CellLayout) view.getParent().getParent()).removeView(view);
        // The view's tag must be a ShortcutItem.
        pagedView.addViewForRank(view, (ShortcutItem) view.getTag(), rank);
    }
}
