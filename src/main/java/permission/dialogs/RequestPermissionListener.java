package permission.dialogs;

import android.content.DialogInterface;
import android.os.Build;

import com.dornerio.assistivetouch.permission.PermissionHelperActivity;

/**
 * On click, asks the system for the one runtime permission held in the activity's permission
 * field, under request code 1905.
 */
public class RequestPermissionListener implements DialogInterface.OnClickListener {

    public final PermissionHelperActivity activity;

    public RequestPermissionListener(PermissionHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Below M, requestPermissions does not exist, so the click does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{activity.permission}, 1905);
        }
    }

}
