package app.wallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iphone.ios15.launcher.R;

import d.d.a.m.s.k_2;

import java.util.ArrayList;

/**
 * Pager over wallpaper images for full-size preview; one inflated page per item.
 */
public class WallpaperPagerAdapter extends c.e0.a.a {

    public ArrayList<WallpaperItem> images;
    public LayoutInflater inflater;
    public Context context;

    public WallpaperPagerAdapter(Context context, ArrayList<WallpaperItem> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Removes the page view that d returned for this position.
        container.removeView((View) object);
    }

    @Override
    public int c() {
        return images.size();
    }

    @Override
    public Object d(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, container, false);
        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

        // The page at index position shows images.get(position), so pager order matches list
        // order.
        WallpaperItem imageItem = images.get(position);

        d.d.a.i_2 glide = d.d.a.b_2.e(context);
        // Type 1 loads the bundled raw resource; every other type loads its url.
        Object src = imageItem.type == 1 ? Integer.valueOf(R.raw.wallpaper_default_1) : imageItem.url;
        ((d.d.a.h_2) ((d.d.a.h_2) ((d.d.a.h_2) new d.d.a.h_2<>(glide.b, glide, Drawable.class, glide.c_4)
                .A(src)
                .f())
                .b())
                .e(k_2.a_4))
                .z(imageView);

        // The page is attached here and the same view is returned as the page key, which e
        // compares against.
        container
                .addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean e(View view, Object object) {
        // A page matches its key only when they are the same view object returned by d.
        return view.equals(object);
    }

    @Override
    public void f(Parcelable state, ClassLoader loader) {
    }

    /**
     * No state is saved, so restoring state does nothing.
     */
    @Override
    public Parcelable g() {
        return null;
    }
}
