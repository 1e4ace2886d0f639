/*
 * Shows a bound folder's items over the drag layer and lets them be reordered or dragged out. bind
 * ties the folder to its FolderInfo and FolderIcon and lays the items out by rank. open sizes and
 * centres the view, adds it to the drag layer and registers it as a drop target. close either
 * animates or goes straight to setClosed and finishClose, which undo those steps. During a drag,
 * emptyRank, info.contents and the page views must stay in step: startDrag frees a rank,
 * onDragOver moves the gap, and onDrop or onDropCompleted settles the item and resets emptyRank to
 * -1.
 */
package com.dornerio.launcher3.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dornerio.launcher3.CellLayout;
import com.dornerio.launcher3.ExtendedEditText;
import com.dornerio.launcher3.Workspace;
import com.iphone.ios15.launcher.R;

import app.FloatingView;
import app.FolderInfo;
import app.ShortcutItem;
import app.WidgetTarget;
import app.folder.BubbleClearFilter;
import app.folder.FolderAnimationManager;
import app.folder.FolderAnimatorListener;
import app.folder.FolderAutoCloseTask;
import app.folder.FolderHintResetTask;
import app.launcher.Launcher;
import app.pinning.DragController;
import app.views.DragLayerFrame;

import java.util.List;

/**
 * An open folder over the drag layer: its name and its pages of apps. Items are reordered by
 * dragging inside it and taken out by dragging them off it.
 */
public class Folder extends FloatingView implements DragController.DropTarget, DragController.DragSource {
    public FolderPagedView content;
    public FolderIcon folderIcon;
    public Launcher launcher;
    public ExtendedEditText nameEditor;
    public FolderInfo info;
    public boolean hintCleared;
    /**
     * Starts true. open clears it, and setClosed sets it again.
     */
    public boolean closed = true;
    /** The rank left free by the item being dragged, or -1 when no item of this folder is dragged. */
    public int emptyRank = -1;
    /**
     * The running open or close animation; close cancels it before starting another.
     */
    public AnimatorSet currentAnimator;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        content = findViewById(R.id.folder_content);
        content.folder = this;
        nameEditor = findViewById(R.id.folder_name);
        // When focus is lost, the edited text becomes the title of both info and the icon, so bind
        // must have run before the editor can lose focus.
        nameEditor.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                post(new FolderHintResetTask(this));
            } else {
                info.title = nameEditor.getText().toString();
                folderIcon.setTitle(info.title);
            }
        });
    }

    public void bind(FolderInfo info, FolderIcon icon) {
        this.info = info;
        this.folderIcon = icon;
        // The launcher comes from the icon, so the icon must already hold one.
        this.launcher = icon.launcher;
        nameEditor.setText(info.title);
        content.bindItems(info.contents);
    }

    /**
     * Counts the data, not the views: during a drag out, info still holds the item while its view
     * is gone.
     */
    public int getItemCount() {
        return info.contents.size();
    }

    /** Calls the matcher with each item and its view until it returns true; returns that view. */
    public View iterateItems(Workspace.ItemMatcher matcher) {
        for (View v : content.getItemsInReadingOrder()) {
            // The cast relies on every item view being tagged with its item, which
            // FolderPagedView.addViewForRank does.
            if (matcher.matches((WidgetTarget) v.getTag(), v)) {
                return v;
            }
        }
        return null;
    }

    /** Opens over the drag layer, growing out of the folder icon's preview. */
    public void open() {
        if (isOpen) {
            return;
        }
        // Any other open folder or popup is closed first, without animation.
        FloatingView.closeOpenViews(launcher, false, TYPE_FOLDER | TYPE_POPUP);
        ViewGroup dragLayer = launcher.dragLayer;
        // The width is four fifths of the drag layer, for example 1080 gives 864 and lp.x = (1080
        // - 864) / 2 = 108; the height may be at most the layer's height.
        int width = dragLayer.getWidth() * 4 / 5;
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dragLayer.getHeight(), MeasureSpec.AT_MOST));
        DragLayerFrame.CellLayoutParams lp = new DragLayerFrame.CellLayoutParams(width, getMeasuredHeight());
        lp.x = (dragLayer.getWidth() - width) / 2;
        // Centres the folder vertically, clamped to 0 when it is taller than the layer.
        lp.y = Math.max(0, (dragLayer.getHeight() - getMeasuredHeight()) / 2);
        lp.customPosition = true;
        lp.leftMargin = lp.x;
        lp.topMargin = lp.y;
        // finishClose removes the view, so each new open adds it again.
        if (getParent() == null) {
            dragLayer.addView(this, lp);
        } else {
            setLayoutParams(lp);
        }
        // Laid out at once so the opening animation starts from real bounds.
        layout(lp.x, lp.y, lp.x + width, lp.y + getMeasuredHeight());
        isOpen = true;
        closed = false;
        content.setCurrentPage(0);
        launcher.dragController.addDropTarget(this);
        // In edit mode the folder's icons jiggle like those on the home screen.
        if (launcher.workspace.getActionMode() == 2) {
            iterateItems(Workspace.START_EDIT_ANIMATION);
        }
        // An empty folder gets no animation and is simply shown at full alpha.
        if (getItemCount() > 0) {
            currentAnimator = new FolderAnimationManager(this, true).createAnimator();
            currentAnimator.start();
        } else {
            setAlpha(1f);
        }
    }

    @Override
    public int getType() {
        return TYPE_FOLDER;
    }

    /** Closes into the folder icon, the open animation reversed. */
    @Override
    public void close(boolean animate) {
        if (!isOpen) {
            return;
        }
        isOpen = false;
        // Clearing focus runs the focus listener, which saves the name.
        nameEditor.clearFocus();
        nameEditor.hideKeyboard();
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        // Both counts must be positive: when the last item is dragged out, info still has it but
        // the pages have no view. Otherwise the folder closes at once.
        if (animate && getItemCount() > 0 && content.getItemCount() > 0) {
            currentAnimator = new FolderAnimationManager(this, false).createAnimator();
            // On this path finishClose is not called here; the listener added handles the end of
            // the animation.
            currentAnimator.addListener(new FolderAnimatorListener(this));
            currentAnimator.start();
        } else {
            setClosed(true);
            finishClose();
        }
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
        if (closed) {
            // Only true clears isOpen; false leaves it unchanged.
            isOpen = false;
        }
    }

    /** Takes the closed folder off the drag layer. */
    public void finishClose() {
        launcher.dragController.removeDropTarget(this);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        setAlpha(1f);
        // Visits each item view with BubbleClearFilter, the same matcher Workspace uses when it
        // leaves edit mode.
        iterateItems(new BubbleClearFilter(this));
        folderIcon.invalidate();
    }

    /**
     * With one item left, the folder icon makes way for that item's icon; with none, it goes.
     */
    public void replaceWithFinalItem() {
        // The icon sits in a CellLayout's item container, so its page is the grandparent; the page
        // is null while the icon is detached.
        CellLayout page = folderIcon.getParent() == null ? null : (CellLayout) folderIcon.getParent().getParent();
        if (isOpen) {
            close(false);
        }
        if (page == null) {
            return;
        }
        page.removeView(folderIcon);
        // With one item, that item moves to the folder's screen and cell as a normal icon; with
        // none, only the folder icon is removed.
        if (getItemCount() == 1) {
            ShortcutItem last = info.contents.get(0);
            info.remove(last);
            last.screenId = info.screenId;
            last.cellX = info.cellX;
            last.cellY = info.cellY;
            launcher.workspace.addIcon(last);
        }
    }

    // Drops on the open folder reorder its items, or add an app to it.

    @Override
    public boolean isDropEnabled() {
        return isOpen;
    }

    @Override
    public void getHitRect(Rect outRect) {
        // Uses drag layer coordinates, the same space rankAt reads drag positions in.
        launcher.dragLayer.getDescendantRect(this, outRect);
    }

    @Override
    public boolean acceptDrop(DragController.DragObject d) {
        // Only shortcuts are accepted, which keeps the cast in onDrop valid.
        return d.dragInfo instanceof ShortcutItem;
    }

    @Override
    public void onDragEnter(DragController.DragObject d) {
    }

    @Override
    public void onDragOver(DragController.DragObject d) {
        // Items shift only while one of this folder's own items is out; drags from elsewhere leave
        // the layout alone until the drop.
        if (emptyRank < 0) {
            return;
        }
        int target = rankAt(d);
        if (target != emptyRank) {
            // For example, with emptyRank 2 and target 5, the items at ranks 3, 4 and 5 slide to
            // 2, 3 and 4, and the gap becomes 5.
            content.realTimeReorder(emptyRank, target);
            emptyRank = target;
        }
    }

    private int rankAt(DragController.DragObject d) {
        Rect r = new Rect();
        launcher.dragLayer.getDescendantRect(content, r);
        // Converts to the pages' coordinates. The rank limit excludes the dragged item's slot:
        // with 7 items and one out, the highest rank is 6.
        return content.findNearestRank(d.x - r.left, d.y - r.top, getItemCount() - (emptyRank >= 0 ? 1 : 0));
    }

    /** The drag left the folder: it closes, so the item can go on the home screen. */
    @Override
    public void onDragExit(DragController.DragObject d) {
        // Only a drag that began here, and is still running, closes the folder.
        if (d.dragSource == this && launcher.dragController.isDragging()) {
            close(true);
        }
    }

    @Override
    public void onDrop(DragController.DragObject d) {
        ShortcutItem item = (ShortcutItem) d.dragInfo;
        // Pending slides finish first, so every view is at its final rank before the insert.
        content.completePendingAnimations();
        int rank = emptyRank >= 0 ? emptyRank : rankAt(d);
        // An internal drop removes the item first so info does not hold it twice. An external drop
        // removes the original view from its home-screen page.
        if (d.dragSource == this) {
            info.remove(item);
        } else if (d.originalView != null && d.originalView.getParent() != null) {
            ((CellLayout) d.originalView.getParent().getParent()).removeView(d.originalView);
        }
        info.add(item, rank);
        addItemView(item, rank);
        folderIcon.invalidate();
    }

    private void addItemView(ShortcutItem item, int rank) {
        List<View> views = content.getItemsInReadingOrder();
        // A rank past the end is clamped to append; arrangeChildren then re-lays every view by its
        // position in the list.
        views.add(Math.min(rank, views.size()), content.createNewView(item));
        content.arrangeChildren(views);
    }

    /** An item of this folder starts to move: its place is left free until the drop. */
    public void startDrag(View view, ShortcutItem item) {
        // The rank is read before the view is removed. info keeps the item until onDropCompleted.
        emptyRank = content.getRank(view);
        ((CellLayout) view.getParent().getParent()).removeView(view);
    }

    @Override
    public void onDropCompleted(View target, DragController.DragObject d, boolean success) {
        ShortcutItem item = (ShortcutItem) d.dragInfo;
        // Drops on this folder were already handled in onDrop.
        if (target != this) {
            if (success) {
                // On success the item leaves info and the remaining views close the gap. On
                // failure info still holds the item, so only its view goes back at the freed rank.
                info.remove(item);
                content.arrangeChildren(content.getItemsInReadingOrder());
            } else {
                addItemView(item, emptyRank);
            }
        }
        emptyRank = -1;
        folderIcon.invalidate();
        // With one item or none left, FolderAutoCloseTask is posted on the icon, so it runs after
        // this drag handling.
        if (getItemCount() <= 1) {
            folderIcon.post(new FolderAutoCloseTask(this));
        }
    }
}
