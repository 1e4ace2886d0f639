/*
 * Holds the device's default Bluetooth adapter, fetched once at construction; it is null where the
 * device has no Bluetooth.
 */
package app.device.control;

import android.content.Context;

public class BluetoothHelper {
    public android.bluetooth.BluetoothAdapter bluetoothAdapter = null;

    public BluetoothHelper(Context context) {
        bluetoothAdapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
    }
}
