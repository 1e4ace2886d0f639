/*
 * Finishes the held Activity whenever the dialog is cancelled, so the holder's activity must be
 * set before that happens.
 */
package app.customize;

import android.content.DialogInterface;

public class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    public final ActivityHolder holder;

    public FinishOnCancelListener(ActivityHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        holder.activity.finish();
    }
}
