/*
 * Stand-in for Play services' SettingsApi (play-services-location): checks that the device's location settings
 * allow the requests. Implemented in LocationServices over android.location.LocationManager.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/**
 * The location settings check.
 */
public interface SettingsApi {
    PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request);
}
