/*
 * Shows launcher apps in a RecyclerView grid of BubbleTextView icons. It keeps its own copy of the
 * app list, which updateItems replaces while the launcher shares its device profile for row
 * height. Every position uses view type 2, and both onCreateViewHolder and onBindViewHolder handle
 * only that type.
 */
package app.gesture2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;
import com.dornerio.launcher3.BubbleTextView;

import launcher.model.AppItem;
import app.launcher.Launcher;
import launcher.touch.ItemClickHandler;
import launcher.touch.ItemLongClickHandler;

import java.util.ArrayList;

public class AppsGridAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    public final Launcher launcher;
    public ArrayList<AppItem> items;

    public AppsGridAdapter(Launcher launcher, ArrayList<AppItem> items) {
        // The list is a copy, so later changes to the caller's list show only after updateItems.
        this.items = new ArrayList<>();
        this.launcher = launcher;
        this.items.addAll(items);
        inflater = LayoutInflater.from(launcher);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        AppItem info = items.get(position);

        // Every position reports type 2, the only type onCreateViewHolder builds; any other value
        // would reach its RuntimeException.
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 2: {
                AppViewHolder appViewHolder = (AppViewHolder) holder;
                AppItem info = items.get(position);
                BubbleTextView appIcon = (BubbleTextView) appViewHolder.itemView;
                // reset is called before applying the new app, so a recycled icon drops the state
                // of its previous app.
                appIcon.reset();
                appIcon.applyFromAppItem(info);
                break;
            }
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // Returning true tells RecyclerView to recycle the holder even when its view still has
        // transient state, such as a running animation.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                BubbleTextView icon = (BubbleTextView) inflater.inflate(R.layout.all_apps_icon, parent, false);
                // Click and long-click handlers are set once at creation, because they take the
                // app from the view rather than from a position.
                icon.setOnClickListener(ItemClickHandler::onClick);
                icon.setOnLongClickListener(ItemLongClickHandler.ALL_APPS_LONG_CLICK);
                icon.setLongPressTimeout(ViewConfiguration.getLongPressTimeout());
                icon.setOnFocusChangeListener(null);
                // Each cell's height comes from the launcher's device profile instead of the
                // layout file.
                icon.getLayoutParams().height = launcher.deviceProfile.allAppsCellHeightPx;
                return new AppViewHolder(icon);
        }
        throw new RuntimeException("Unexpected view type");
    }

    public void updateItems(ArrayList<AppItem> items) {
        // The list is cleared and refilled in place, so the adapter keeps its own instance; the
        // full refresh redraws every row.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public AppViewHolder(View appIcon) {
            super(appIcon);
        }
    }
}
