/*
 * Stand-in for Play services' LocationRequest (play-services-location): how often and how precisely the
 * launcher wants fixes. The stand-in FusedLocationProviderClient hands it to android.location.LocationManager.
 */
package com.google.android.gms.location;

/**
 * Priority and intervals of a location request.
 */
public class LocationRequest {
    private int priority = 102;
    private long interval = 60 * 60 * 1000;
    private long fastestInterval = 10 * 60 * 1000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public long getInterval() {
        return interval;
    }
}
