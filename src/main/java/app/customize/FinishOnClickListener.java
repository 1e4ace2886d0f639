/*
 * Dialog button handler that finishes the held Activity on any button press; the activity field is
 * read at click time.
 */
package app.customize;

import android.content.DialogInterface;

public class FinishOnClickListener implements DialogInterface.OnClickListener {

    public final ActivityHolder holder;

    public FinishOnClickListener(ActivityHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.activity.finish();
    }
}
