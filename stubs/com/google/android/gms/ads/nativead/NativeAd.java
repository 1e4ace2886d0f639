/* Stand-in for Google Mobile Ads' NativeAd (play-services-ads, not served here): a plain ad with a headline. */
package com.google.android.gms.ads.nativead;

/**
 * A loaded native ad.
 */
public class NativeAd {
    private final String headline;

    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * Told when a native ad has loaded.
     */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
