package com.dornerio.launcher3.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dornerio.launcher3.BubbleTextView;
import com.dornerio.launcher3.CellLayout;

import app.ShortcutItem;
import app.launcher.Launcher;
import app.folder.PreviewRemoveTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The pages of an open folder: 3x3 CellLayouts side by side, an item's rank giving its page and
 * cell; a horizontal swipe turns the page.
 */
public class FolderPagedView extends ViewGroup {
    public static final int COLUMNS = 3;
    public static final int ROWS = 3;
    /**
     * Nine items a page; rank 13 is page 1, cell 4, which is column 1, row 1.
     */
    public static final int ITEMS_PER_PAGE = COLUMNS * ROWS;
    public static final int REORDER_DURATION = 230;

    /** Views moving to a new rank, with the task that puts them there. */
    public final HashMap<View, Runnable> animatingViews = new HashMap<>();
    public Folder folder;
    public int currentPage;
    private final int touchSlop;
    private float downX;
    private boolean swiping;

    public FolderPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public CellLayout getPageAt(int index) {
        return (CellLayout) getChildAt(index);
    }

    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            count += getPageAt(i).getShortcutsAndWidgets().getChildCount();
        }
        return count;
    }

    public View createNewView(ShortcutItem item) {
        return BubbleTextView.fromShortcutItem(this, item);
    }

    public void bindItems(List<ShortcutItem> items) {
        // A rebind starts from no pages, so each item's rank is simply its index in the list.
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            addViewForRank(createNewView(items.get(i)), items.get(i), i);
        }
        // An empty folder still keeps one page, so getPageAt(currentPage) always has a page to
        // return.
        if (getChildCount() == 0) {
            addPage();
        }
    }

    /** Puts the view on the page and cell of the rank, adding pages as needed. */
    public void addViewForRank(View view, ShortcutItem item, int rank) {
        // Rank 13 gives page 13 / 9 = 1, pos 4, cellX 4 % 3 = 1, cellY 4 / 3 = 1.
        int page = rank / ITEMS_PER_PAGE;
        while (getChildCount() <= page) {
            addPage();
        }
        int pos = rank % ITEMS_PER_PAGE;
        item.cellX = pos % COLUMNS;
        item.cellY = pos / COLUMNS;
        view.setTag(item);
        getPageAt(page).addViewToCellLayout(view, item.cellX, item.cellY);
    }

    private CellLayout addPage() {
        CellLayout page = new CellLayout(getContext());
        page.setGridSize(COLUMNS, ROWS);
        addView(page);
        return page;
    }

    /** The item views, page by page and row by row. */
    public List<View> getItemsInReadingOrder() {
        List<View> views = new ArrayList<>();
        for (int p = 0; p < getChildCount(); p++) {
            CellLayout page = getPageAt(p);
            for (int y = 0; y < ROWS; y++) {
                for (int x = 0; x < COLUMNS; x++) {
                    View v = page.getChildAt(x, y);
                    if (v != null) {
                        views.add(v);
                    }
                }
            }
        }
        return views;
    }

    /** The rank of the view, or -1. */
    public int getRank(View view) {
        return getItemsInReadingOrder().indexOf(view);
    }

    /** Lays the views out again by their order, dropping empty pages. */
    public void arrangeChildren(List<View> views) {
        // Settling the slides first takes every view out of animatingViews, so no slide's end
        // action can re-add a view after this rebuild.
        completePendingAnimations();
        for (View v : views) {
            // A view's parent is its page's item container, whose parent is the CellLayout; the
            // view is taken out there so it can be added again below.
            if (v.getParent() != null) {
                ((CellLayout) v.getParent().getParent()).removeView(v);
            }
        }
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            addViewForRank(views.get(i), (ShortcutItem) views.get(i).getTag(), i);
        }
        if (getChildCount() == 0) {
            addPage();
        }
        // Pages may have been dropped, so the current page is pulled back to the last one left.
        setCurrentPage(Math.min(currentPage, getChildCount() - 1));
    }

    /** The rank of the cell under x, y (this view's coordinates) on the current page. */
    public int findNearestRank(float x, float y, int maxRank) {
        CellLayout page = getPageAt(currentPage);
        // At least 1 so the division below cannot be by zero before the first layout.
        int cellWidth = Math.max(1, page.getShortcutsAndWidgets().cellWidth);
        int cellHeight = Math.max(1, page.getShortcutsAndWidgets().cellHeight);
        // With x 250, padding 10 and cell width 80, (250 - 10) / 80 = 3, clamped to column 2.
        int cellX = Math.max(0, Math.min(COLUMNS - 1, (int) (x - getPaddingLeft()) / cellWidth));
        int cellY = Math.max(0, Math.min(ROWS - 1, (int) (y - getPaddingTop()) / cellHeight));
        // Never past maxRank, so a drop on an empty cell after the last item maps to maxRank.
        return Math.min(maxRank, currentPage * ITEMS_PER_PAGE + cellY * COLUMNS + cellX);
    }

    /** The view at the rank's page and cell, or null. */
    public View getViewAtRank(int rank) {
        int page = rank / ITEMS_PER_PAGE;
        int pos = rank % ITEMS_PER_PAGE;
        return page < getChildCount() ? getPageAt(page).getChildAt(pos % COLUMNS, pos / COLUMNS) : null;
    }

    /**
     * Moves the items between the empty rank and the target rank one step toward the empty one,
     * each sliding there and then re-added at its new rank.
     */
    public void realTimeReorder(int empty, int target) {
        completePendingAnimations();
        int step = target > empty ? 1 : -1;
        int cellWidth = getPageAt(0).getShortcutsAndWidgets().cellWidth;
        int cellHeight = getPageAt(0).getShortcutsAndWidgets().cellHeight;
        // Walks from the rank next to the empty one up to and including the target, in the
        // direction of step.
        for (int rank = empty + step; target > empty ? rank <= target : rank >= target; rank += step) {
            View v = getViewAtRank(rank);
            if (v == null) {
                continue;
            }
            int newRank = rank - step;
            int pos = rank % ITEMS_PER_PAGE;
            int newPos = newRank % ITEMS_PER_PAGE;
            // Rank 9 (page 1, cell 0,0) moving to rank 8 (page 0, cell 2,2): dx = 2 * cellWidth -
            // getWidth(), dy = 2 * cellHeight.
            float dx = (newPos % COLUMNS - pos % COLUMNS) * cellWidth
                    + (newRank / ITEMS_PER_PAGE - rank / ITEMS_PER_PAGE) * getWidth();
            float dy = (newPos / COLUMNS - pos / COLUMNS) * cellHeight;
            PreviewRemoveTask task = new PreviewRemoveTask(this, v, v.getTranslationX(), newRank);
            animatingViews.put(v, task);
            v.animate().translationXBy(dx).translationYBy(dy).setDuration(REORDER_DURATION)
                    .withEndAction(() -> {
                        // If completePendingAnimations already took this view out of the map, this
                        // does nothing, so the task runs only once.
                        if (animatingViews.remove(v) != null) {
                            v.setTranslationY(0);
                            task.run();
                        }
                    });
        }
    }

    /** Ends the running reorder slides at once, each view going to its new rank. */
    public void completePendingAnimations() {
        // Iterates a copy of the keys because the map is changed inside the loop.
        for (View v : new ArrayList<>(animatingViews.keySet())) {
            Runnable task = animatingViews.remove(v);
            v.animate().cancel();
            v.setTranslationY(0);
            if (task != null) {
                task.run();
            }
        }
        animatingViews.clear();
    }

    public void setCurrentPage(int page) {
        // Clamped to 0 .. pages - 1.
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        // Pages sit one width apart, so scrolling by page * width shows that page.
        scrollTo(currentPage * getWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        // A row holds an icon of the home screen's size with its label, as the app list's cells do.
        int innerHeight = ROWS * Math.max(innerWidth / COLUMNS,
                Launcher.getLauncher(getContext()).deviceProfile.allAppsCellHeightPx);
        int height = innerHeight + getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // Page i starts i widths to the right.
            int left = i * width + getPaddingLeft();
            page.layout(left, getPaddingTop(), left + page.getMeasuredWidth(), getPaddingTop() + page.getMeasuredHeight());
        }
        // Re-scrolls after layout so the current page stays in view when the width changes.
        scrollTo(currentPage * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            swiping = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            swiping = true;
        }
        return swiping;
    }

    /** A swipe of a third of the width turns the page. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float delta = ev.getX() - downX;
                // With a width of 900 the swipe must exceed 300px; a swipe to the left (negative
                // delta) goes to the next page.
                if (Math.abs(delta) > getWidth() / 3f) {
                    setCurrentPage(currentPage + (delta < 0 ? 1 : -1));
                }
                swiping = false;
                return true;
        }
        return true;
    }
}
