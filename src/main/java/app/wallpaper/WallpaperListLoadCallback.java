/*
 * Volley success handler that appends one WallpaperItem per JSON object in the response to the
 * activity's wallpaper list, then refreshes the grid and rebuilds the preview adapter.
 */
package app.wallpaper;

import com.dornerio.launcher.wallpaper.WallpaperActivity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperListLoadCallback implements Response.Listener<JSONArray> {

    public final WallpaperActivity activity;

    public WallpaperListLoadCallback(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        for (int i = 0; i < response.length(); ++i)
        {
            try {
                JSONObject obj = response.getJSONObject(i);
                // The item's type is the list size before the add, which is its own index; with
                // two entries already present, the next one gets type 2. A malformed entry is
                // logged and skipped, and the later ones still get consecutive indices.
                WallpaperItem item = new WallpaperItem(activity.wallpaperItems.size(), obj.getString("url"));
                activity.wallpaperItems.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        activity.wallpaperAdapter.notifyDataSetChanged();
        WallpaperActivity.initPreviewAdapter(activity);
    }
}
