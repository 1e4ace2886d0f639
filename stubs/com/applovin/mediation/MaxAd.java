/* Stand-in for AppLovin MAX's MaxAd (applovin-sdk, not served here): a loaded ad of an ad unit. */
package com.applovin.mediation;

/**
 * A loaded MAX ad.
 */
public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
