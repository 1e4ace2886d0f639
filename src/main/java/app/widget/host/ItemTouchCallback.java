/*
 * Connects an ItemTouchHelper to a list adapter: rows drag vertically and, when enabled, swipe
 * sideways, and each move or swipe becomes an adapter call. A row implementing ItemTouchViewHolder
 * is told when a drag or swipe takes it and when it is released.
 */
package app.widget.host;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback that forwards moves and swipes to the adapter and the drag state to the
 * row; drags start only from the row's handle, through StartDragListener.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    public final ItemTouchContracts.ItemTouchAdapter adapter;
    public final boolean swipeEnabled;

    public ItemTouchCallback(ItemTouchContracts.ItemTouchAdapter adapter, boolean swipeEnabled) {
        this.adapter = adapter;
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        // Swipe flags are 0 when swiping is off, so rows can only be reordered.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                swipeEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press does nothing; a drag needs an explicit startDrag call.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The adapter's result tells the helper whether the rows actually swapped.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        adapter.onItemDismiss(holder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        // The idle call carries no holder, so only the start of a drag or swipe reaches the row.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && holder instanceof ItemTouchContracts.ItemTouchViewHolder) {
            ((ItemTouchContracts.ItemTouchViewHolder) holder).onItemSelected();
        }
        super.onSelectedChanged(holder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        // Runs after super has reset the row's translation and elevation.
        if (holder instanceof ItemTouchContracts.ItemTouchViewHolder) {
            ((ItemTouchContracts.ItemTouchViewHolder) holder).onItemClear();
        }
    }
}
