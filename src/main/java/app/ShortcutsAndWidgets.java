/*
 * Places a cell grid's child views at the pixel positions their cell params hold. onMeasure passes
 * cellWidth and cellHeight to each child's CellLayout.CellParams through setupLp, then measures
 * the child at exactly lp.width by lp.height. onLayout puts each child at lp.x, lp.y with that
 * size. Until setCellDimensions is called, both cell sizes are 0.
 */
package app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dornerio.launcher3.CellLayout;

/**
 * The views of a CellLayout, each placed on its cells by its CellLayout.CellParams.
 */
public class ShortcutsAndWidgets extends ViewGroup {
    public int cellWidth;
    public int cellHeight;

    public ShortcutsAndWidgets(Context context) {
        super(context);
    }

    public void setCellDimensions(int cellWidth, int cellHeight) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    /** Brings the child's pixel position and size up to date with its cells. */
    public void setupLp(View child) {
        ((CellLayout.CellParams) child.getLayoutParams()).setup(cellWidth, cellHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Refreshing here on every measure pass lets a changed cell size reach the children.
            // onLayout only reads the stored values and does not recompute them.
            setupLp(child);
            CellLayout.CellParams lp = (CellLayout.CellParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
        // Takes the size the parent offers, whatever extent the children have.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.CellParams lp = (CellLayout.CellParams) child.getLayoutParams();
            child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
        }
    }
}
