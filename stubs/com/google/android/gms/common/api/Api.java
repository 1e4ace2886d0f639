/*
 * Stand-in for Play services' Api (play-services-base): the name of an API a GoogleApiClient is built with.
 * The launcher's location calls go to the stand-in in com.google.android.gms.location, backed by LocationManager.
 */
package com.google.android.gms.common.api;

/**
 * Names one Play services API.
 */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
