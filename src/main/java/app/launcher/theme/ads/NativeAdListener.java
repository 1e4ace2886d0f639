/*
 * Shows each newly loaded native ad in the container, replacing the view it held, and points the
 * application's ad reference at the newest ad; a failed load leaves the previous ad and view in
 * place.
 */
package app.launcher.theme.ads;

import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.dornerio.assistivetouch.easytouch.MasterApplication;

/**
 * Puts the settings list's AppLovin MAX native ad into its container, destroying the one the
 * application held before.
 */
public class NativeAdListener extends MaxNativeAdListener {

    public final MasterApplication app;
    public final FrameLayout container;

    public NativeAdListener(MasterApplication app, FrameLayout container) {
        this.app = app;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
        // The previous ad is destroyed through the shared loader before its only reference here is
        // overwritten.
        if (app.nativeAd != null) {
            app.nativeAdLoader.destroy(app.nativeAd);
        }
        app.nativeAd = ad;
        container.removeAllViews();
        container.addView(nativeAdView);
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
    }
}
