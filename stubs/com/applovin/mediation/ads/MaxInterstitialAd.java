/* Stand-in for AppLovin MAX's MaxInterstitialAd (applovin-sdk, not served here): ready at once, no network; showing opens nothing. */
package com.applovin.mediation.ads;

import android.app.Activity;

/**
 * A full-screen MAX ad.
 */
public class MaxInterstitialAd {
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void loadAd() {
        // Ready at once, unlike MAX, which loads over the network.
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
    }
}
