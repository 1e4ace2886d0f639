/* Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (play-services-ads, not served here). */
package com.google.android.gms.ads.interstitial;

/**
 * Told when an interstitial ad has loaded.
 */
public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
