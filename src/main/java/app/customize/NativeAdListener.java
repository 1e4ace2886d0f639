package app.customize;

import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.dornerio.launcher.views.AnimationsActivity;

/**
 * Places each loaded native ad into the animations screen's container and stores it in the
 * activity's nativeAd field. It destroys the ad held before, so that field only ever refers to the
 * current one. Failures and clicks are left with empty handlers.
 */
public class NativeAdListener extends MaxNativeAdListener {

    public final AnimationsActivity activity;
    public final FrameLayout container;

    public NativeAdListener(AnimationsActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
        MaxAd currentAd = activity.nativeAd;

        if (currentAd != null) {
            // Destroying before the field is overwritten keeps the old ad reachable for its
            // release.
            activity.nativeAdLoader.destroy(currentAd);
        }

        activity.nativeAd = ad;

        // Clearing first leaves one ad view in the container however many loads complete.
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
