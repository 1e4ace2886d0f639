/*
 * RecyclerView decoration that puts the same spacing on every item's left, right and bottom edges,
 * and adds top spacing only above the first item, so the gap between rows is not doubled.
 */
package app.wallpaper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        // A missing holder maps to -1, and getAdapterPosition can also return NO_POSITION (-1)
        // during layout changes; either way the item gets no top spacing.
        int position = holder != null ? holder.getAdapterPosition() : -1;

        if (position == 0) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }
    }
}
