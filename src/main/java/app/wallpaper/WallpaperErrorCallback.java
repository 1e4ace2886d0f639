package app.wallpaper;

import com.dornerio.launcher.wallpaper.WallpaperActivity;

import d.c.b.q;
import d.c.b.u;

/**
 * On a network error the grid and preview are still refreshed with whatever items exist.
 */
public class WallpaperErrorCallback implements q.a {

    public final WallpaperActivity activity;

    public WallpaperErrorCallback(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(u error) {
        // Same refresh as the success path, so built-in items still show.
        activity.wallpaperAdapter.a_4.b();
        WallpaperActivity.initPreviewAdapter(activity);
    }
}
