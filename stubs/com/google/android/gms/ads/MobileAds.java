/* Stand-in for Google Mobile Ads' MobileAds (play-services-ads, not served here): the SDK start, nothing to start. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Starts the ads SDK.
 */
public class MobileAds {
    public static void initialize(Context context) {
    }
}
