/*
 * Handles a failed Volley ads request by closing the activity's progress dialog, so the screen is
 * no longer blocked.
 */
package app.ads;

import com.dornerio.launcher.moreapps.ActivityAds;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AdsErrorHandler implements Response.ErrorListener {
    public final ActivityAds ads;

    public AdsErrorHandler(ActivityAds ads) {
        this.ads = ads;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Nothing is added to the list on failure, so it stays as it was.
        ads.progressDialog.dismiss();
    }
}
