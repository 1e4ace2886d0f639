/*
 * Shows AppItem rows (title and rounded icon) in a RecyclerView, each with a button that marks the
 * item as added. The button's click goes through AddItemClickListener to the hosting activity's
 * ItemChangeListener. The adapter keeps the caller's list by reference, so edits on either side
 * are seen by both. Moves from the touch helper swap both the list entries and their stored
 * position fields.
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

public class AddAppAdapter extends RecyclerView.Adapter implements ItemTouchContracts.ItemTouchAdapter {
    public ArrayList<AppItem> items = new ArrayList<>();
    public Context context;
    public ItemTouchContracts.StartDragListener
            dragCallback;
    public ItemTouchContracts.ItemChangeListener actionCallback;

    /**
     * The activity is cast to both listener interfaces, so it must implement StartDragListener and
     * ItemChangeListener or construction throws ClassCastException. The list is stored as given,
     * not copied.
     */
    public AddAppAdapter(Context context, Activity activity, ArrayList<AppItem> items) {
        this.context = context;
        this.dragCallback = (ItemTouchContracts.StartDragListener
        ) activity;
        this.actionCallback = (ItemTouchContracts.ItemChangeListener) activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout_ attributes are not applied;
        // RecyclerView gives the row default layout params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_adapter, null, false);

        RecyclerView.ViewHolder viewHolder = new AddAppViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AddAppViewHolder viewHolder = (AddAppViewHolder) holder;
        final AppItem item = items.get(position);
        viewHolder.titleText.setText(item.title);
        // Holders are reused, so icon, scale type and corner radius are set again on every bind
        // rather than once at creation.
        viewHolder.iconImage.setImageBitmap(item.icon);
        viewHolder.iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.iconImage.setCornerRadius(4);

        // A new listener is created on each bind to capture the item now shown, and it replaces
        // any listener left from the holder's earlier item.
        viewHolder.removeButton.setOnClickListener(new AddItemClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean onItemMove(int source, int target) {
        // After the swap, index source holds the item that was at target, and the next lines
        // exchange the two position fields to match. Example: A(position 0) and B(position 1),
        // move 0 to 1: the list becomes B, A, then B.position = 0 and A.position = 1.
        Collections.swap(items, source, target);
        AppItem sourceItem = items.get(source);
        AppItem targetItem = items.get(target);
        int pos = sourceItem.position;
        sourceItem.position = targetItem.position;
        targetItem.position = pos;
        notifyItemMoved(source, target);
        // Returning true tells the touch helper the move was accepted.
        return true;
    }

    @Override
    public void onItemDismiss(int index) {
    }

    /**
     * Tints the row light gray while it is selected for a drag; onItemClear sets colour 0, which
     * is fully transparent.
     */
    public static class AddAppViewHolder extends RecyclerView.ViewHolder
            implements ItemTouchContracts.ItemTouchViewHolder {
        public RoundedImageView iconImage;
        public AppCompatImageView removeButton;
        public TextViewCustomFont titleText;

        public AddAppViewHolder(View v) {
            super(v);
            RelativeLayout container = v.findViewById(R.id.container);
            titleText = v.findViewById(R.id.tvItemName);
            removeButton = v.findViewById(R.id.remove_icon);
            iconImage = v.findViewById(R.id.icon_app);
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
