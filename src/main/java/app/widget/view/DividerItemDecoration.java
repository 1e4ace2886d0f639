/*
 * Draws a divider drawable below each visible row of a RecyclerView except the last, spanning the
 * list's padded width minus a margin on the start side, which flips in right-to-left layout.
 * Drawing happens in onDraw, so the dividers sit beneath the row views.
 */
package app.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;

import app.launcher.LauncherPatterns;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public Drawable divider;

    public boolean rtl;

    public int margin;

    public DividerItemDecoration(Context context) {
        this.divider = context.getResources().getDrawable(R.drawable.divider);
        this.rtl = LauncherPatterns.isRtl(context.getResources());
        this.margin = context.getResources().getDimensionPixelSize(R.dimen.divider_margin);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // the margin goes on the start side of the divider
        int dividerLeft = recyclerView.getPaddingLeft() + (this.rtl ? 0 : this.margin);
        // Example: 1080px wide, no padding, margin 48: left-to-right spans 48 to 1080,
        // right-to-left spans 0 to 1032.
        int dividerRight = (recyclerView.getWidth() - recyclerView.getPaddingRight()) - (this.rtl ? this.margin : 0);
        int childCount = recyclerView.getChildCount();
        // Stopping at childCount - 1 leaves no line after the last visible row; with zero or one
        // child nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View child = recyclerView.getChildAt(i);
            int dividerTop = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            int dividerBottom = this.divider.getIntrinsicHeight() + dividerTop;
            this.divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            this.divider.draw(canvas);
        }
    }
}
