/*
 * Looks up the system WifiManager from the given context once at construction and keeps both as
 * public fields.
 */
package app.device.control;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiHelper {

    public Context context;

    public WifiManager wifiManager = null;

    public WifiHelper(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }
}
