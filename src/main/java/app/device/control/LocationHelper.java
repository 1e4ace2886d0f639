/*
 * Looks up the system LocationManager from the given context once at construction and exposes it,
 * with the context, as public fields.
 */
package app.device.control;

import android.content.Context;
import android.location.LocationManager;

public class LocationHelper {

    public Context context;

    public LocationManager locationManager = null;

    public LocationHelper(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
