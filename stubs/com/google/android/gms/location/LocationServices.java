/*
 * Stand-in for Play services' LocationServices (play-services-location). No Play services here: the fused
 * client and the settings check work on android.location.LocationManager (on Robolectric, ShadowLocationManager
 * feeds it).
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Entry points of the location APIs.
 */
public final class LocationServices {
    public static final Api API = new Api();

    /**
     * Location is on when the GPS or the network provider is enabled; otherwise the status asks for the
     * system's location settings screen.
     */
    public static final SettingsApi SettingsApi = (client, request) -> {
        PendingResult<LocationSettingsResult> result = new PendingResult<>();
        client.execute(() -> {
            Context context = client.getContext();
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                result.setResult(new LocationSettingsResult(new Status(0)));
            } else {
                // Opens the system settings screen, where Play services shows an in-app dialog.
                PendingIntent settings = PendingIntent.getActivity(context, 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                result.setResult(new LocationSettingsResult(new Status(6, "Location is off", settings)));
            }
        });
        return result;
    };

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
