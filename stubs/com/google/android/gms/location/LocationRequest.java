/*
 * Stand-in for Play services' LocationRequest (play-services-location): how often and how precisely the
 * launcher wants fixes. The stand-in FusedLocationProviderClient hands it to android.location.LocationManager.
 */
package com.google.android.gms.location;

/**
 * Priority and intervals of a location request.
 */
public class LocationRequest {
    private long interval = 60 * 60 * 1000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** The stand-in asks LocationManager's enabled providers whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    /** LocationManager takes one minimum interval: the request's interval. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
