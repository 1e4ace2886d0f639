/*
 * Lists AppItem rows with a remove button and a reorder handle, backed by the caller's list held
 * by reference. Pressing the handle asks the activity, through StartDragListener, to start a drag
 * of that row. A move swaps the two list entries, notifies the RecyclerView, and reports the moved
 * item with false. A remove click or a dismiss clears the item's added flag and reports it with
 * true. Unlike the add adapter, moves here do not touch the items' position fields.
 */
package app.widget.host;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dornerio.launcher3.TextViewCustomFont;

import app.widget.model.AppItem;

import java.util.ArrayList;
import java.util.Collections;

public class DeleteAppAdapter extends RecyclerView.Adapter implements ItemTouchContracts.ItemTouchAdapter {
    public ArrayList<AppItem> items = new ArrayList<>();
    public Context context;
    public ItemTouchContracts.StartDragListener
            dragCallback;
    public ItemTouchContracts.ItemChangeListener actionCallback;

    /**
     * Same contract as the add adapter: the activity must implement both listener interfaces, and
     * the list is kept by reference.
     */
    public DeleteAppAdapter(Context context, Activity activity, ArrayList<AppItem> items) {
        this.context = context;
        this.dragCallback = (ItemTouchContracts.StartDragListener
        ) activity;
        this.actionCallback = (ItemTouchContracts.ItemChangeListener) activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_delete_adapter, null, false);

        RecyclerView.ViewHolder viewHolder = new DeleteAppViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DeleteAppViewHolder viewHolder = (DeleteAppViewHolder) holder;
        final AppItem item = items.get(position);
        viewHolder.titleText.setText(item.title);
        viewHolder.iconImage.setImageBitmap(item.icon);
        viewHolder.iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.iconImage.setCornerRadius(4);

        // Each bind installs fresh listeners that capture this item and this holder, replacing
        // those from the holder's previous use.
        viewHolder.removeButton.setOnClickListener(new DeleteItemClickListener(this, item));
        viewHolder.reorderHandle.setOnTouchListener(new ReorderTouchListener(this, viewHolder));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean onItemMove(int source, int target) {
        Collections.swap(items, source, target);
        notifyItemMoved(source, target);
        // After the swap, the item at target is the one dragged from source. Example: [A, B, C]
        // moved 0 to 1 becomes [B, A, C], and A is reported.
        actionCallback.onItemChanged(false, items.get(target));
        return true;
    }

    @Override
    public void onItemDismiss(int index) {
        // The item stays in the list here; only its flag changes before the listener is told, with
        // true as the first argument.
        items.get(index).added = false;
        actionCallback.onItemChanged(true, items.get(index));
    }

    public static class DeleteAppViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchContracts.ItemTouchViewHolder {
        public RoundedImageView iconImage;
        public AppCompatImageView removeButton;
        public TextViewCustomFont titleText;

        /**
         * Touch target that starts a drag through ReorderTouchListener.
         */
        public AppCompatImageView reorderHandle;

        public DeleteAppViewHolder(View v) {
            super(v);
            RelativeLayout container = v.findViewById(R.id.container);
            titleText = v.findViewById(R.id.tvItemName);
            removeButton = v.findViewById(R.id.remove_icon);
            iconImage = v.findViewById(R.id.icon_app);
            reorderHandle = v.findViewById(R.id.ivReorder);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

    }
}
