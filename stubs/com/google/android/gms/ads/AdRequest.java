/* Stand-in for Google Mobile Ads' AdRequest (play-services-ads, not served here): an ad request with no targeting. */
package com.google.android.gms.ads;

/**
 * An ad request; the stand-in loaders need nothing from it.
 */
public class AdRequest {

    /**
     * Builds a plain request.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
