/*
 * Stand-in for Play services' LocationSettingsRequest (play-services-location): the location requests whose
 * settings SettingsApi checks. The stand-in check asks LocationManager whether a provider is on, which does not
 * depend on the requests, so none are kept.
 */
package com.google.android.gms.location;

/**
 * The requests to check, and whether the "turn on location" prompt is always offered.
 */
public final class LocationSettingsRequest {

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
