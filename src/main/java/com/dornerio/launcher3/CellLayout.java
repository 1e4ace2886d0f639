package com.dornerio.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.ShortcutsAndWidgets;

/**
 * One page of the workspace or of a folder: a grid of cells.
 */
public class CellLayout extends ViewGroup {
    public int countX = 4;
    public int countY = 4;
    /**
     * Every item on the page lives in this one child; the layout measures and lays out only it.
     */
    public final ShortcutsAndWidgets shortcutsAndWidgets;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shortcutsAndWidgets = new ShortcutsAndWidgets(context);
        // Items are added to this child, not to the CellLayout itself.
        addView(shortcutsAndWidgets);
    }

    /** Sets the number of columns (countX) and rows (countY). */
    public void setGridSize(int countX, int countY) {
        this.countX = countX;
        this.countY = countY;
        requestLayout();
    }

    public ShortcutsAndWidgets getShortcutsAndWidgets() {
        return shortcutsAndWidgets;
    }

    /** Puts the view on the cell (cellX, cellY). */
    public void addViewToCellLayout(View child, int cellX, int cellY) {
        shortcutsAndWidgets.addView(child, new CellParams(cellX, cellY));
    }

    /** The views of the page live in its ShortcutsAndWidgets; removing one takes it out of there. */
    @Override
    public void removeView(View view) {
        // A view may sit in the inner ShortcutsAndWidgets or directly here; the check picks the
        // parent that holds it.
        if (view.getParent() == shortcutsAndWidgets) {
            shortcutsAndWidgets.removeView(view);
        } else {
            super.removeView(view);
        }
    }

    /** The view on the cell, or null if the cell is empty. */
    public View getChildAt(int cellX, int cellY) {
        // Matches only a view's top-left cell: a view spanning (1, 1) to (2, 2) is found at (1, 1)
        // but not at (2, 2).
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            View child = shortcutsAndWidgets.getChildAt(i);
            CellParams lp = (CellParams) child.getLayoutParams();
            if (lp.cellX == cellX && lp.cellY == cellY) {
                return child;
            }
        }
        return null;
    }

    /** Whether no view covers any of the spanX by spanY cells from (cellX, cellY). */
    public boolean isRegionFree(int cellX, int cellY, int spanX, int spanY) {
        for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
            CellParams lp = (CellParams) shortcutsAndWidgets.getChildAt(i).getLayoutParams();
            // This is a half-open overlap test on both axes. A view at cellX 1 spanning 2 covers
            // columns 1 and 2, so a region from column 3 is free, since 3 < 1 + 2 is false.
            if (lp.cellX < cellX + spanX && cellX < lp.cellX + lp.cellHSpan
                    && lp.cellY < cellY + spanY && cellY < lp.cellY + lp.cellVSpan) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        // countX and countY must be above zero. Integer division drops the rest: 1000 px over 3
        // columns gives 333 px cells and 1 px unused.
        shortcutsAndWidgets.setCellDimensions(innerWidth / countX, innerHeight / countY);
        shortcutsAndWidgets.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are offset by the padding, so cell (0, 0) starts at the padded corner.
        shortcutsAndWidgets.layout(getPaddingLeft(), getPaddingTop(),
                r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    /** Where a view sits: its cells and, worked out from them, its pixel position and size. */
    public static class CellParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan = 1;
        public int cellVSpan = 1;
        /** When false the view keeps the x, y and size it was given instead of its cells'. */
        public boolean lockedToGrid = true;
        public int x;
        public int y;

        public CellParams(int cellX, int cellY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
        }

        public void setup(int cellWidth, int cellHeight) {
            // Example: cellX 2, cellWidth 100 and cellHSpan 2 give x 200 and width 200. Unlocked
            // params keep their values.
            if (lockedToGrid) {
                width = cellHSpan * cellWidth;
                height = cellVSpan * cellHeight;
                x = cellX * cellWidth;
                y = cellY * cellHeight;
            }
        }
    }
}
