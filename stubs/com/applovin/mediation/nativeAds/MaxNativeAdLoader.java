/* Stand-in for AppLovin MAX's MaxNativeAdLoader (applovin-sdk, not served here): hands its listener one plain ad, no network. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;

/**
 * Loads native ads of one ad unit.
 */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            // Posts a made-up ad; MAX fetches a real one.
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onNativeAdLoaded(new MaxNativeAdView(context, "Ad " + adUnitId), new MaxAd(adUnitId)));
        }
    }

    public void destroy(MaxAd ad) {
    }
}
