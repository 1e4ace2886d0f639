/*
 * Puts a freshly loaded native ad into the layout settings screen's container and records it on
 * the activity. Before that it destroys the ad the activity held, so only one loaded ad is kept at
 * a time. Load failures and clicks are ignored.
 */
package app.customize;

import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.dornerio.launcher.views.LayoutSettingActivity;

public class LayoutNativeAdListener extends MaxNativeAdListener {

    public final LayoutSettingActivity activity;
    public final FrameLayout container;

    public LayoutNativeAdListener(LayoutSettingActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
        MaxAd currentAd = activity.nativeAd;

        if (currentAd != null) {
            // The previous ad is destroyed before its reference is overwritten, while it can still
            // be reached.
            activity.nativeAdLoader.destroy(currentAd);
        }

        activity.nativeAd = ad;

        // The container is emptied first, so repeated loads show only the newest ad view.
        container.removeAllViews();
        container.addView(nativeAdView);
    }

    @Override
    public void onNativeAdLoadFailed(String s, MaxError maxError) {

    }

    @Override
    public void onNativeAdClicked(MaxAd maxAd) {

    }
}
