/*
 * On click, opens the system screen where the user lets this app change system settings, and waits
 * for its result under request code 1905.
 */
package permission.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.dornerio.assistivetouch.permission.PermissionHelperActivity;

public class WriteSettingsListener implements DialogInterface.OnClickListener {

    public final PermissionHelperActivity activity;

    public WriteSettingsListener(PermissionHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // open the system screen that grants the write-settings permission
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            // The package URI limits the settings screen to this app's own entry.
            intent.setData(Uri.parse(new StringBuilder("package:").append(activity.getPackageName()).toString()));
            // Uses the same code 1905 as RequestPermissionListener, so the activity gets both
            // kinds of result under one code.
            activity.startActivityForResult(intent, 1905);
        }
    }

}
