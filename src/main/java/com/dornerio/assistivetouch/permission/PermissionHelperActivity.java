/*
 * Shows a dialog that cannot be cancelled, then waits for a result before closing. The integer
 * extra type picks the allow and cancel listeners, and each listener is given this activity. The
 * public fields adminComponent and permission are set before the dialog is built. The activity
 * finishes on an activity result with request code 666 or 1905, or a permission result with 1905.
 * onDestroy dismisses the dialog if it is still showing.
 */
package com.dornerio.assistivetouch.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.os.Bundle;

import com.iphone.ios15.launcher.R;

import permission.dialogs.CloseDialogListener;
import permission.dialogs.DeviceAdminListener;
import permission.dialogs.DismissFinishListener;
import permission.dialogs.FinishDialogListener;
import permission.dialogs.RequestPermissionListener;
import permission.dialogs.WriteSettingsListener;

/**
 * Explains a missing permission in a dialog and opens the system screen that grants it. Extra
 * type: 1 write settings, 2 device admin, otherwise the runtime permission in extra permission.
 * Extra message is the explanation shown. The activity ends when the system screen returns.
 */
public class PermissionHelperActivity extends Activity {
    public ComponentName adminComponent;
    public String permission;
    public AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built on every launch, whatever the type, pointing at AdminReceiver in this package.
        adminComponent = new ComponentName(this, AdminReceiver.class);
        // Null when the extra is absent, as it may be for types 1 and 2.
        permission = getIntent().getStringExtra("permission");
        // A missing extra gives 0, which falls through to the runtime-permission branch.
        int type = getIntent().getIntExtra("type", 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.permission_title)
                .setMessage(getIntent().getStringExtra("message"))
                .setCancelable(false);
        if (type == 1) {
            builder.setPositiveButton(R.string.permission_allow, new WriteSettingsListener(this))
                    .setNegativeButton(R.string.permission_cancel, new CloseDialogListener(this));
        } else if (type == 2) {
            builder.setPositiveButton(R.string.permission_allow, new DeviceAdminListener(this))
                    .setNegativeButton(R.string.permission_cancel, new DismissFinishListener(this));
        } else {
            builder.setPositiveButton(R.string.permission_allow, new RequestPermissionListener(this))
                    .setNegativeButton(R.string.permission_cancel, new FinishDialogListener(this));
        }
        // show() builds and displays the dialog in one step; the reference is kept for onDestroy.
        dialog = builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so the activity finishes whether the user granted or
        // refused; other request codes leave it open.
        if (requestCode == 666 || requestCode == 1905) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes whatever grantResults holds, including an empty array from an interrupted
        // request.
        if (requestCode == 1905) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
