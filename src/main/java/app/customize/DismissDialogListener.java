/*
 * Dialog button handler that cancels the dialog it was clicked in, whichever button was pressed;
 * it keeps no state.
 */
package app.customize;

import android.content.DialogInterface;

import com.dornerio.launcher.views.SettingsView;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(SettingsView settingsView) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
