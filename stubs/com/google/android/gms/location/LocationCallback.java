/*
 * Stand-in for Play services' LocationCallback (play-services-location): receives the fixes that the
 * stand-in FusedLocationProviderClient gets from android.location.LocationManager.
 */
package com.google.android.gms.location;

/**
 * Told of each new location result.
 */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
