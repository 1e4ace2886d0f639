/*
 * Handles the answer to the location-settings check that WeatherManager.checkGps starts. On
 * success it goes on only when both fine and coarse location permissions are granted. It then
 * registers the manager's periodic location request and asks for the last known location, which
 * leads on to the address lookup and the weather load. When the user can fix the settings, it
 * opens the system resolution dialog. Other status codes, and a dialog that fails to launch, end
 * without any action.
 */
package app.weather.ui;

import android.Manifest.permission;
import android.app.Activity;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;

public class LocationSettingsCallback implements ResultCallback {
    public final WeatherManager manager;

    public LocationSettingsCallback(WeatherManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(Result result) {
        // The cast relies on this callback being attached only to a location-settings check, as
        // checkGps does.
        Status status = ((LocationSettingsResult) result).getStatus();
        switch (status.getStatusCode()) {
            // Settings already allow location, so periodic updates start and the cached location is
            // requested at once.
            case CommonStatusCodes.SUCCESS:
                if (ContextCompat.checkSelfPermission(this.manager.context, permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this.manager.context, permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    // Each fix delivered to locationCallback replaces lastLocation and starts a
                    // new address lookup.
                    this.manager.locationClient.requestLocationUpdates(manager.locationRequest, manager.locationCallback, Looper.myLooper());

                    this.manager.requestLastLocation();
                    return;
                }
                // Without both permissions, neither updates nor the last location are requested.
                return;
            // The user can fix the settings. The system dialog result returns to the Activity with
            // request code 16.
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // The cast holds because WeatherManager's constructor always stores an
                    // Activity as its context.
                    status.startResolutionForResult((Activity) this.manager.context, 16);
                    return;
                } catch (IntentSender.SendIntentException e) {
                    return;
                }
            default:
                return;
        }
    }
}
