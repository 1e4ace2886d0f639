package app.widget.host;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.model.AppItem;

/**
 * Callbacks between the edit-widgets lists, their rows and the screen that hosts them.
 */
public class ItemTouchContracts {
    /** An adapter whose rows can be moved and swiped away. */
    public interface ItemTouchAdapter {
        /**
         * Returns true only if the item was moved; both are adapter positions.
         */
        boolean onItemMove(int source, int target);

        /**
         * The adapter position of the swiped row.
         */
        void onItemDismiss(int index);
    }

    /** A row that shows when it is being dragged. */
    public interface ItemTouchViewHolder {
        void onItemSelected();

        void onItemClear();
    }

    /** Starts dragging a row, e.g. from its reorder handle. */
    public interface StartDragListener {
        void onStartDrag(RecyclerView.ViewHolder holder);
    }

    /** Told when an item is added, removed (changed true) or moved (changed false). */
    public interface ItemChangeListener {
        void onItemChanged(boolean changed, AppItem item);
    }
}
