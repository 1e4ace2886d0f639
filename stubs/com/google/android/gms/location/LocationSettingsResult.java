/*
 * Stand-in for Play services' LocationSettingsResult (play-services-location): the outcome of a settings check.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Status 0 (SUCCESS) when location is on, 6 (RESOLUTION_REQUIRED) with a way to turn it on otherwise.
 */
public final class LocationSettingsResult implements Result {
    private final Status status;

    public LocationSettingsResult(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
