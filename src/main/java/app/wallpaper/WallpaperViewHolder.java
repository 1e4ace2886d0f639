/*
 * Holds one grid cell's root view and looks up its imageview_wallpaper_item ImageView once at
 * construction, so binding does not repeat the lookup.
 */
package app.wallpaper;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;

public class WallpaperViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public WallpaperViewHolder(View itemView) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.imageview_wallpaper_item);
    }
}
