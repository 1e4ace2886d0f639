/*
 * Runs on the IntentService worker thread, one intent at a time. It reads a ResultReceiver and a
 * Location from the extras, asks the Geocoder for a single address and sends back a Bundle with a
 * message, latitude and longitude. Code 0 carries the locality or first address line, and code 1
 * carries the reason no address was given.
 */
package com.dornerio.launcher.weatherapp.locationaddress;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Turns a location into a place name with the Geocoder and sends it, with the location's coordinates, back
 * to the caller's ResultReceiver (code 0 with the address, 1 with the reason when there is none).
 */
public class FetchAddressIntentService extends IntentService {
    /**
     * The prefix for the extra and result keys; callers must build their extras and read results
     * with these same constants.
     */
    public static final String PACKAGE_NAME = "com.google.android.gms.location.sample.locationaddress";
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);
        Location location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
        // Without both extras there is nowhere to reply or nothing to look up, so the intent is
        // only logged.
        if (receiver == null || location == null) {
            Log.e("FetchAddressService", "No receiver or no location given");
            return;
        }
        // Stays 1 unless an address is found.
        int resultCode = 1;
        String message;
        try {
            List<Address> addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                message = "No address found";
            } else {
                Address address = addresses.get(0);
                // Prefers the locality, falling back to the first address line, which may itself
                // be null.
                message = address.getLocality() != null ? address.getLocality() : address.getAddressLine(0);
                resultCode = 0;
            }
        } catch (IOException | IllegalArgumentException e) {
            message = "Geocoder not available: " + e.getMessage();
        }
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_DATA_KEY, message);
        // The coordinates are sent with both result codes.
        bundle.putDouble("latitude", location.getLatitude());
        bundle.putDouble("longitude", location.getLongitude());
        receiver.send(resultCode, bundle);
    }
}
