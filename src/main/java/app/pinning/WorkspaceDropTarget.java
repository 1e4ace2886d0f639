/*
 * Places items dropped on the workspace page on screen. acceptDrop and onDrop both map the drop
 * point to a cell through cellAt, then look at that cell's occupant to choose between moving the
 * item there, merging two apps into a new folder, or adding the app to a folder. onDrop relies on
 * acceptDrop having approved the same drop, so the page is an app page and any other occupant fits
 * the item.
 */
package app.pinning;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import com.dornerio.launcher3.CellLayout;
import com.dornerio.launcher3.folder.FolderIcon;
import com.iphone.ios15.launcher.R;

import app.FolderInfo;
import app.ShortcutItem;
import app.WidgetTarget;
import app.launcher.Launcher;

/**
 * Drops on the workspace's current page: on an empty cell the item goes there; on an app the two
 * make a folder; on a folder the app goes into it.
 */
public class WorkspaceDropTarget implements DragController.DropTarget {
    public final Launcher launcher;

    public WorkspaceDropTarget(Launcher launcher) {
        this.launcher = launcher;
    }

    /** The app page shown, or null when the widget page is shown. */
    private CellLayout currentPage() {
        View page = launcher.workspace.getChildAt(launcher.workspace.getCurrentPage());
        return page instanceof CellLayout ? (CellLayout) page : null;
    }

    /** The cell under the centre of the dragged view. */
    private int[] cellAt(DragController.DragObject d, CellLayout page) {
        Rect r = new Rect();
        launcher.dragLayer.getDescendantRect(page, r);
        // d.x - d.xOffset is the dragged view's left edge in drag-layer coordinates, and adding
        // half its width gives its centre, made page-relative here; e.g. a centre at 250 on a page
        // at left 20 with padding 10 gives 220, which with 100-pixel cells is column 2.
        float x = d.x - d.xOffset + d.dragView.getWidth() / 2f - r.left - page.getPaddingLeft();
        float y = d.y - d.yOffset + d.dragView.getHeight() / 2f - r.top - page.getPaddingTop();
        // At least 1 so an unmeasured page does not divide by zero.
        int cellWidth = Math.max(1, page.getShortcutsAndWidgets().cellWidth);
        int cellHeight = Math.max(1, page.getShortcutsAndWidgets().cellHeight);
        // Clamped, so a centre past an edge snaps to the first or last column or row.
        return new int[]{Math.max(0, Math.min(page.countX - 1, (int) (x / cellWidth))),
                Math.max(0, Math.min(page.countY - 1, (int) (y / cellHeight)))};
    }

    /**
     * True when the view's grandparent is a CellLayout whose parent is the workspace.
     */
    private boolean isOnWorkspace(View view) {
        ViewParent parent = view == null ? null : view.getParent();
        return parent != null && parent.getParent() instanceof CellLayout
                && parent.getParent().getParent() == launcher.workspace;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public void getHitRect(Rect outRect) {
        launcher.dragLayer.getDescendantRect(launcher.workspace, outRect);
    }

    @Override
    public boolean acceptDrop(DragController.DragObject d) {
        CellLayout page = currentPage();
        if (page == null || d.dragInfo == null) {
            return false;
        }
        int[] cell = cellAt(d, page);
        View occupant = page.getChildAt(cell[0], cell[1]);
        // Accepts an empty cell, the dragged item's own cell, or, for an app shortcut only, a cell
        // holding a folder or another app.
        return occupant == null || occupant == d.originalView
                || (d.dragInfo instanceof ShortcutItem
                && (occupant instanceof FolderIcon || occupant.getTag() instanceof ShortcutItem));
    }

    @Override
    public void onDragEnter(DragController.DragObject d) {
    }

    @Override
    public void onDragOver(DragController.DragObject d) {
    }

    @Override
    public void onDragExit(DragController.DragObject d) {
    }

    @Override
    public void onDrop(DragController.DragObject d) {
        CellLayout page = currentPage();
        int[] cell = cellAt(d, page);
        View occupant = page.getChildAt(cell[0], cell[1]);
        WidgetTarget info = d.dragInfo;
        boolean fromWorkspace = isOnWorkspace(d.originalView);
        // Dropped back on its own cell, the view stays in place and only its position fields are
        // rewritten below.
        if (fromWorkspace && occupant != d.originalView) {
            ((CellLayout) d.originalView.getParent().getParent()).removeView(d.originalView);
        }
        if (occupant instanceof FolderIcon) {
            ((FolderIcon) occupant).onDrop((ShortcutItem) info);
        } else if (occupant != null && occupant != d.originalView) {
            page.removeView(occupant);
            FolderInfo folder = new FolderInfo();
            folder.title = launcher.getString(R.string.folder_name_default);
            // App pages count from 0: page 2 with the first app page at 1 stores screen 1.
            folder.screenId = launcher.workspace.getCurrentPage() - launcher.workspace.getFirstAppPage();
            folder.cellX = cell[0];
            folder.cellY = cell[1];
            // The app already in the cell comes first in the new folder, the dropped one second.
            folder.add((ShortcutItem) occupant.getTag(), 0);
            folder.add((ShortcutItem) info, 1);
            launcher.workspace.addInScreen(FolderIcon.fromXml(launcher, page, folder), folder);
        } else {
            info.screenId = launcher.workspace.getCurrentPage() - launcher.workspace.getFirstAppPage();
            info.cellX = cell[0];
            info.cellY = cell[1];
            // A view from the workspace is put back as it is; a folder from elsewhere gets a new
            // FolderIcon.
            if (occupant == null && (fromWorkspace || info instanceof FolderInfo)) {
                launcher.workspace.addInScreen(fromWorkspace ? d.originalView
                        : FolderIcon.fromXml(launcher, page, (FolderInfo) info), info);
            } else if (occupant == null && info instanceof app.widget.host.PendingWidgetItem) {
                // A widget dragged from the sheet or a pin request is bound, then placed here.
                new app.widget.host.WidgetSession(launcher, (app.widget.host.PendingWidgetItem) info, d.dragView).start(null);
            } else if (occupant == null) {
                launcher.workspace.addIcon((ShortcutItem) info);
            }
        }
    }
}
