/*
 * On click, asks the user to make this app a device admin, passing the activity's admin component
 * and an explanation string to the system screen.
 */
package permission.dialogs;

import android.content.DialogInterface;
import android.content.Intent;

import com.iphone.ios15.launcher.R;
import com.dornerio.assistivetouch.permission.PermissionHelperActivity;

public class DeviceAdminListener implements DialogInterface.OnClickListener {

    public final PermissionHelperActivity activity;

    public DeviceAdminListener(PermissionHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ask the user to make this app a device admin
        Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
        intent.putExtra("android.app.extra.DEVICE_ADMIN", activity.adminComponent);
        intent.putExtra("android.app.extra.ADD_EXPLANATION", activity.getString(R.string.device_admin_permission));
        // Request code 666 tags the result the system sends back to this activity, so it can be
        // told apart from the 1905 requests.
        activity.startActivityForResult(intent, 666);
    }

}
