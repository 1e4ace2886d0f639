package app.wallpaper;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iphone.ios15.launcher.R;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Pager over wallpaper images for full-size preview; one inflated page per item.
 */
public class WallpaperPagerAdapter extends PagerAdapter {

    public ArrayList<WallpaperItem> images;
    public LayoutInflater inflater;
    public Context context;

    public WallpaperPagerAdapter(Context context, ArrayList<WallpaperItem> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, container, false);
        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

        // The page at index position shows images.get(position), so pager order matches list
        // order.
        WallpaperItem imageItem = images.get(position);

        RequestManager glide = Glide.with(context);
        // Type 1 loads the bundled raw resource; every other type loads its url.
        Object src = imageItem.type == 1 ? Integer.valueOf(R.raw.wallpaper_default_1) : imageItem.url;
        glide.asDrawable()
                .load(src)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

        // The page is attached here and the same view is returned as the page key, which
        // isViewFromObject compares against.
        container
                .addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when they are the same view object returned by
        // instantiateItem.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * No state is saved, so restoring state does nothing.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
