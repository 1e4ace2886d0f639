/*
 * Volley error handler for the wallpaper list request. It still refreshes the grid and builds the
 * preview adapter from whatever items the activity already holds.
 */
package app.wallpaper;

import com.dornerio.launcher.wallpaper.WallpaperActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class WallpaperErrorCallback implements Response.ErrorListener {

    public final WallpaperActivity activity;

    public WallpaperErrorCallback(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.wallpaperAdapter.notifyDataSetChanged();
        WallpaperActivity.initPreviewAdapter(activity);
    }
}
