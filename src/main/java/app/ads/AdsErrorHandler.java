package app.ads;

import com.dornerio.launcher.moreapps.ActivityAds;

import d.c.b.q;
import d.c.b.u;

/**
 * Error callback for the ads list request; only closes the progress dialog, leaving the list as it
 * was.
 */
public class AdsErrorHandler implements q.a {
    public final ActivityAds ads;

    public AdsErrorHandler(ActivityAds ads) {
        this.ads = ads;
    }

    @Override
    public void a(u error) {
        ads.progressDialog.dismiss();
    }
}
