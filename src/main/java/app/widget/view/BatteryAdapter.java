/*
 * Adapter that fills one inflated battery row per BatteryDeviceItem with its device name, device
 * icon, percentage text and percentage icon. There is a single view type, so every holder the list
 * hands back is a BatteryViewHolder.
 */
package app.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;

import app.launcher.item.BatteryDeviceItem;

import java.util.ArrayList;

public class BatteryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public LayoutInflater inflater;

    /**
     * Held by reference, not copied, so getItemCount and binding read the caller's list directly
     * and the caller must notify the adapter after changing it.
     */
    public ArrayList<BatteryDeviceItem> items;

    /**
     * Caches the four child views of a battery row so binding avoids repeated lookups.
     */
    public class BatteryViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView phoneIcon;

        public TextView deviceName;

        public TextView percentText;

        public AppCompatImageView percentIcon;

        public BatteryViewHolder(View itemView) {
            super(itemView);
            this.phoneIcon = itemView.findViewById(R.id.ic_phone);
            this.deviceName = itemView.findViewById(R.id.battery_device_name);
            this.percentText = itemView.findViewById(R.id.battery_percent);
            this.percentIcon = itemView.findViewById(R.id.ic_percent);
        }
    }

    public BatteryAdapter(Context context, ArrayList<BatteryDeviceItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BatteryViewHolder.
        BatteryViewHolder viewHolder = (BatteryViewHolder) holder;
        BatteryDeviceItem item = this.items.get(position);
        viewHolder.deviceName.setText(item.name);
        viewHolder.phoneIcon.setBackgroundDrawable(item.icon);
        viewHolder.percentText.setText(item.percent);
        viewHolder.percentIcon.setBackgroundDrawable(item.percentIcon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout parameters are resolved.
        View v = this.inflater.inflate(R.layout.item_battery, parent, false);
        return new BatteryViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
