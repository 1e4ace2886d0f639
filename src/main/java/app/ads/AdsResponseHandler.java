/*
 * Turns the Volley JSON array of advertised apps into AdsItem entries in the activity's list,
 * skipping this app's own package. It then refreshes the adapter and closes the progress dialog
 * that the request opened.
 */
package app.ads;

import com.dornerio.launcher.moreapps.ActivityAds;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsResponseHandler implements Response.Listener<JSONArray> {

    public final ActivityAds ads;

    public AdsResponseHandler(ActivityAds ads) {
        this.ads = ads;
    }

    @Override
    public void onResponse(JSONArray response) {
        for (int i = 0; i < response.length(); i++) {
            // Each entry has its own try, so an entry missing "image", "name" or "package" is
            // logged and dropped while the rest still load.
            try {
                JSONObject object = response.getJSONObject(i);
                AdsItem item = new AdsItem(
                        object.getString("image"),
                        object.getString("name"),
                        object.getString("package")
                );

                // Skip the entry that advertises this app itself
                if (!item.packageName.equals(ads.getPackageName())) {
                    ads.apps.add(item);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The adapter is refreshed and the dialog closed even when every entry failed, since these
        // calls run after the loop.
        ads.adapter.notifyDataSetChanged();
        ads.progressDialog.dismiss();
    }
}
