package com.dornerio.assistivetouch.permission;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin with the force-lock policy (xml/device_admin), so the popup's lock action can call
 * DevicePolicyManager.lockNow.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
