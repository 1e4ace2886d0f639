/*
 * RecyclerView adapter for the wallpaper grid, inflating one item_wallpaper view per entry in its
 * public items list. Binding loads each cell's image through Glide and attaches a click listener
 * that carries the item and the selection listener. Code that changes the list must notify the
 * adapter afterwards.
 */
package app.wallpaper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class WallpaperGridAdapter extends RecyclerView.Adapter<WallpaperViewHolder> {

    public WallpaperSelectionListener listener;
    public List<WallpaperItem> items;

    public WallpaperGridAdapter(WallpaperSelectionListener listener) {
        this.listener = listener;
        items = new ArrayList<WallpaperItem>();
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);
        return new WallpaperViewHolder(root);
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, int position) {
        WallpaperItem item = items.get(position);
        int type = item.type;
        boolean isBuiltIn = type == 0 || type == 1;
        RequestManager glide = Glide.with(holder.itemView);
        // Type 0 loads the add-image icon, type 1 loads the bundled default wallpaper, and any
        // other type loads its url; for example, type 3 loads item.url.
        Object src = isBuiltIn ? Integer.valueOf(item.type == 0 ? R.drawable.ic_add_image : R.raw.wallpaper_default_1) : item.url;
        // DiskCacheStrategy.ALL caches both the source and the transformed images, which avoids
        // downloading remote urls again.
        glide.asDrawable().load(src)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView);
        // A new listener is set on every bind, replacing the one from the previous item recycled
        // into this holder.
        holder.imageView.setOnClickListener(new WallpaperItemClickListener(holder, listener, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
