/*
 * Flips the system airplane-mode setting and announces the change, using the Context passed to the
 * constructor. toggleAirplaneMode first checks the write-settings permission where the platform
 * has one; without it, it starts a permission helper screen and returns false. With it, it reads
 * the current value, writes the inverse and broadcasts the new state, then returns true. Any other
 * exception along the way opens the system airplane-mode settings screen instead and returns
 * false.
 */
package app.device.control;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.iphone.ios15.launcher.R;
import com.dornerio.assistivetouch.permission.PermissionHelperActivity;

public class AirplaneModeToggle {

    public Context context;

    public boolean toggleAirplaneMode() {
        try {
            // Below API 23 there is no runtime write-settings check, so the write is attempted
            // directly.
            boolean canWrite = true;
            if (Build.VERSION.SDK_INT >= 23) {
                canWrite = Settings.System.canWrite(context);
            }
            if (canWrite) {
                boolean isEnabled;
                try {
                    // A missing value reads as 0 (off); for example a stored 1 makes isEnabled
                    // true, so 0 is written and the broadcast carries state false.
                    isEnabled = Settings.System.getInt(
                            context.getContentResolver(), "airplane_mode_on", 0) != 0;
                } catch (Exception ex) {
                    isEnabled = false;
                }
                Log.d("TAG", "devlog >> " + isEnabled);
                // Writes the inverse of the value just read; the broadcast below carries the same
                // new state.
                Settings.System.putInt(context.getContentResolver(),
                        "airplane_mode_on", isEnabled ? 0 : 1);

                Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("state", !isEnabled);
                context.sendBroadcast(intent);
                return true;
            } else {
                Intent intent = new Intent(context, PermissionHelperActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", 1);
                intent.putExtra("message", context.getString(R.string.system_write_permission));
                context.startActivity(intent);
                return false;
            }
        } catch (Exception e) {
            // Open the airplane mode settings screen instead
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return false;
    }

    public AirplaneModeToggle(Context context) {
        this.context = context;
    }
}
