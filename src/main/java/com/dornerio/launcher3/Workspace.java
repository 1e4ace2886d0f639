package com.dornerio.launcher3;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.iphone.ios15.launcher.R;

import java.util.List;

import app.ShortcutItem;
import app.WidgetTarget;
import app.folder.BubbleClearFilter;
import app.launcher.DeviceProfile;
import app.launcher.Launcher;

/**
 * The paged home screen: one CellLayout a page.
 */
public class Workspace extends ViewGroup {
    /** Visits the items of the pages; returning true stops the visit. */
    public interface ItemMatcher {
        boolean matches(WidgetTarget info, View v);
    }

    /** Starts the edit-mode jiggle of each icon it visits; never matches. */
    public static final ItemMatcher START_EDIT_ANIMATION = (info, v) -> {
        if (info instanceof ShortcutItem && v instanceof BubbleTextView) {
            ((BubbleTextView) v).startEditAnimation();
        }
        // Always false, so mapOverItems visits every item.
        return false;
    };

    public int currentPage;
    /** Whether page changes animate (the swipe-animation setting). */
    public boolean isSwipeAnimation = true;
    /** 0 normally, 2 in edit mode (the icons jiggle). */
    public int actionMode;
    public ValueAnimator snapAnimator;

    public final int touchSlop;
    public final int minFlingVelocity;
    public VelocityTracker velocityTracker;
    public float downX;
    public float lastX;
    public boolean isBeingDragged;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        // Four times the system minimum, so only a fast swipe counts as a fling.
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
    }

    /** The page left of the app pages (the widget column); null if there is none. */
    public View widgetPage;

    public void setWidgetPage(View page) {
        // There is only one widget page: the old one goes before the new one takes index 0.
        if (widgetPage != null) {
            removeView(widgetPage);
        }
        widgetPage = page;
        addView(page, 0);
    }

    /** The index of the first app page: the widget page comes before it. */
    public int getFirstAppPage() {
        // App page p lives at child index p + getFirstAppPage(); screenIds count from the first
        // app page.
        return widgetPage != null ? 1 : 0;
    }

    /** Puts the shortcuts on pages of the profile's grid, each on its screenId and cell. */
    public void bindItems(List<ShortcutItem> items, DeviceProfile profile) {
        // Leaves edit mode while the old items are still there to be visited.
        setActionMode(0);
        this.profile = profile;
        // Clears every app page; the widget page stays.
        while (getChildCount() > getFirstAppPage()) {
            removeViewAt(getChildCount() - 1);
        }
        for (ShortcutItem item : items) {
            addIcon(item);
        }
        // Shows the first app page, or page 0 when there are none.
        setCurrentPage(getChildCount() > getFirstAppPage() ? getFirstAppPage() : 0);
    }

    public DeviceProfile profile;

    /** Adds an app page of the profile's grid at the end. */
    public CellLayout addPage() {
        // Falls back to the launcher's profile when no profile has been bound yet.
        DeviceProfile grid = profile != null ? profile : Launcher.getLauncher(getContext()).deviceProfile;
        CellLayout page = new CellLayout(getContext());
        page.setGridSize(grid.numColumns, grid.numRows);
        int pad = getResources().getDimensionPixelSize(R.dimen.launcher_page_padding);
        // The top padding is twice the sides and bottom.
        page.setPadding(pad, pad * 2, pad, pad);
        addView(page);
        return page;
    }

    /** Adds the icon of the shortcut on its screenId (an app page index) and cell. */
    public BubbleTextView addIcon(ShortcutItem item) {
        BubbleTextView icon = BubbleTextView.fromShortcutItem(this, item);
        addInScreen(icon, item);
        // Icons added in edit mode jiggle like the ones already there.
        if (actionMode == 2) {
            icon.startEditAnimation();
        }
        return icon;
    }

    /** Puts the view on the item's app page (screenId) and cell, adding pages as needed. */
    public void addInScreen(View view, WidgetTarget item) {
        // Adds empty pages up to the item's page: screenId 2 with a widget page needs four
        // children.
        while (getChildCount() <= item.screenId + getFirstAppPage()) {
            addPage();
        }
        ((CellLayout) getChildAt(item.screenId + getFirstAppPage())).addViewToCellLayout(view, item.cellX, item.cellY);
    }

    /**
     * Finds the first place of spanX by spanY free cells on the app pages, adding a page if none
     * has room: {app page index, cellX, cellY}.
     */
    public int[] findFreeCell(int spanX, int spanY) {
        // There is no upper bound. A page is added whenever the app pages run out, so the loop
        // always ends, at the latest on a new, empty page.
        for (int p = getFirstAppPage(); ; p++) {
            if (p >= getChildCount()) {
                addPage();
            }
            CellLayout page = (CellLayout) getChildAt(p);
            // Scans row by row, left to right, so the topmost, then leftmost, free region wins.
            for (int y = 0; y + spanY <= page.countY; y++) {
                for (int x = 0; x + spanX <= page.countX; x++) {
                    if (page.isRegionFree(x, y, spanX, spanY)) {
                        return new int[]{p - getFirstAppPage(), x, y};
                    }
                }
            }
            // A region larger than the grid never fits. An empty page then takes it at (0, 0),
            // rather than pages being added without end.
            if (page.getShortcutsAndWidgets().getChildCount() == 0) {
                return new int[]{p - getFirstAppPage(), 0, 0};
            }
        }
    }

    /** Puts the shortcut's icon on the first free cell. */
    public void addShortcutToFreeCell(ShortcutItem item) {
        int[] cell = findFreeCell(1, 1);
        item.screenId = cell[0];
        item.cellX = cell[1];
        item.cellY = cell[2];
        addIcon(item);
    }

    /** The size in pixels of the item's cells on an app page. */
    public int[] estimateItemSize(WidgetTarget info) {
        int columns = profile != null ? profile.numColumns : 4;
        int rows = profile != null ? profile.numRows : 4;
        // Example: 1080 px wide, 4 columns and spanX 2 give 270 * 2 = 540 px. The division happens
        // first, so any rest is dropped.
        return new int[]{getWidth() / columns * info.spanX, getHeight() / rows * info.spanY};
    }

    /** Puts a widget view on the first spanX by spanY free cells. */
    public void addWidgetToFreeCell(View view, int spanX, int spanY) {
        int[] cell = findFreeCell(spanX, spanY);
        CellLayout page = (CellLayout) getChildAt(cell[0] + getFirstAppPage());
        CellLayout.CellParams lp = new CellLayout.CellParams(cell[1], cell[2]);
        // Spans are capped to the grid, as findFreeCell may have put an oversized widget on an
        // empty page at (0, 0).
        lp.cellHSpan = Math.min(spanX, page.countX);
        lp.cellVSpan = Math.min(spanY, page.countY);
        page.getShortcutsAndWidgets().addView(view, lp);
    }

    /** Calls the matcher with each item and its view until it returns true. */
    public void mapOverItems(ItemMatcher matcher) {
        for (int p = getFirstAppPage(); p < getChildCount(); p++) {
            ViewGroup items = ((CellLayout) getChildAt(p)).getShortcutsAndWidgets();
            for (int i = 0; i < items.getChildCount(); i++) {
                View v = items.getChildAt(i);
                // Views whose tag is not a WidgetTarget are skipped; the widget page is never
                // visited.
                if (v.getTag() instanceof WidgetTarget && matcher.matches((WidgetTarget) v.getTag(), v)) {
                    return;
                }
            }
        }
    }

    public int getActionMode() {
        return actionMode;
    }

    /** Mode 2 starts the jiggle of every icon; leaving it stops them. */
    public void setActionMode(int mode) {
        int old = actionMode;
        actionMode = mode;
        // Acts only on a change into or out of mode 2, so setting the same mode twice does
        // nothing.
        if (mode == 2 && old != 2) {
            mapOverItems(START_EDIT_ANIMATION);
        } else if (mode != 2 && old == 2) {
            mapOverItems(new BubbleClearFilter(null));
        }
    }

    public void setIsSwpeAnimation(boolean isSwipeAnimation) {
        this.isSwipeAnimation = isSwipeAnimation;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** The page the workspace shows or is moving to. */
    public int getNextPage() {
        return currentPage;
    }

    /** Shows the page at once. */
    public void setCurrentPage(int page) {
        // Stops a running slide so it cannot move the scroll after the jump.
        if (snapAnimator != null) {
            snapAnimator.cancel();
        }
        // Clamped to the pages; with no pages this gives 0.
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        scrollTo(currentPage * getWidth(), 0);
    }

    /** Moves to the page, sliding there when the swipe animation is on. */
    public void snapToPage(int page) {
        // Clamped, so flinging past the first or last page stays there.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        if (!isSwipeAnimation) {
            setCurrentPage(page);
            return;
        }
        if (snapAnimator != null) {
            snapAnimator.cancel();
        }
        // currentPage holds the target from the start of the slide.
        currentPage = page;
        // Starts from wherever the scroll is, so an interrupted slide or a finger drag carries on
        // from there.
        snapAnimator = ValueAnimator.ofInt(getScrollX(), page * getWidth());
        snapAnimator.setDuration(300);
        snapAnimator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        snapAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Pages sit side by side, each a full width wide; page i starts at i * width.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Keeps the scroll on the current page after a size change, unless a running slide would
        // be cut short.
        if (changed && (snapAnimator == null || !snapAnimator.isRunning())) {
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Past the touch slop, the gesture is taken from the icons as a page swipe.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    isBeingDragged = true;
                    // Starting from here keeps the page from jumping by the slop distance on the
                    // first move.
                    lastX = ev.getX();
                }
                break;
        }
        return isBeingDragged;
    }

    /** Horizontal swipes change the page; a tap on empty space leaves edit mode. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            // Created lazily and released at up or cancel.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged && Math.abs(ev.getX() - downX) > touchSlop) {
                    isBeingDragged = true;
                }
                if (isBeingDragged && isSwipeAnimation) {
                    // The page follows the finger only when page changes animate.
                    scrollBy((int) (lastX - ev.getX()), 0);
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    // Velocity in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    float delta = ev.getX() - downX;
                    int page = currentPage;
                    // A fast swipe, or one longer than a third of the width, changes the page: on
                    // a 1080 px screen that means over 360 px. A leftward swipe (delta below zero)
                    // goes to the next page.
                    if (Math.abs(velocity) > minFlingVelocity || Math.abs(delta) > getWidth() / 3f) {
                        page += delta < 0 ? 1 : -1;
                    }
                    snapToPage(page);
                } else if (actionMode == 2) {
                    setActionMode(0);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Up has already snapped; only a real cancel snaps back here.
                if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL && isBeingDragged) {
                    snapToPage(currentPage);
                }
                isBeingDragged = false;
                // Reached by both up and cancel, so the tracker is released at every gesture end.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }
}
