/*
 * Stand-in for Play services' Api (play-services-base): an API a GoogleApiClient is built with.
 * The launcher's location calls go to the stand-in in com.google.android.gms.location, backed by LocationManager.
 */
package com.google.android.gms.common.api;

/**
 * One Play services API.
 */
public final class Api {
}
