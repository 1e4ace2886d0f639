/*
 * Dismisses the dialog and then finishes the PermissionHelperActivity it was built with, ignoring
 * which button was pressed.
 */
package permission.dialogs;

import android.content.DialogInterface;

import com.dornerio.assistivetouch.permission.PermissionHelperActivity;

public class DismissFinishListener implements DialogInterface.OnClickListener {

    public final PermissionHelperActivity activity;

    public DismissFinishListener(PermissionHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

}
