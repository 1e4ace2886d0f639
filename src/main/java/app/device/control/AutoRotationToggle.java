/*
 * Sets the accelerometer auto-rotation system setting when the app may write settings, and
 * otherwise starts the same permission helper screen that the airplane toggle uses. It returns
 * true only after a successful write.
 */
package app.device.control;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.iphone.ios15.launcher.R;
import com.dornerio.assistivetouch.permission.PermissionHelperActivity;

public class AutoRotationToggle {

    public Context context;

    public boolean setAutoRotate(int value) {
        try {

            boolean canWrite = true;
            if (Build.VERSION.SDK_INT >= 23) {
                canWrite = Settings.System.canWrite(context);
            }
            if (canWrite) {
                // The stored value is the inverse of the argument: value 0 writes 1 (rotation on),
                // and any other value writes 0.
                Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, (value == 0) ? 1 : 0);
                return true;
            } else {
                Intent intent = new Intent(context, PermissionHelperActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", 1);
                intent.putExtra("message", context.getString(R.string.system_write_permission));
                context.startActivity(intent);
            }
        } catch (Exception ex) {
        }
        return false;
    }

    public AutoRotationToggle(Context context) {
        this.context = context;
    }
}
