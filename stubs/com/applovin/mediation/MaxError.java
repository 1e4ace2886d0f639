/* Stand-in for AppLovin MAX's MaxError (applovin-sdk, not served here). */
package com.applovin.mediation;

/**
 * Why a MAX ad did not load.
 */
public class MaxError {
}
