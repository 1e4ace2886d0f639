/*
 * Closes the label-editing dialog without saving when its cancel button is tapped; the dialog is
 * the one built for that row.
 */
package app.customize;

import android.app.Dialog;
import android.view.View;

import com.dornerio.launcher.views.LabelChangeActivity;

public class CancelDialogClickListener implements View.OnClickListener {

    public final LabelChangeActivity activity;
    public final Dialog dialog;

    public CancelDialogClickListener(LabelChangeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dialog.cancel also runs any cancel listener set on the dialog before it is dismissed.
        dialog.cancel();
    }
}
