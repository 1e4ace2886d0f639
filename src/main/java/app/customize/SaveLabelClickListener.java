/*
 * Saves an edited app label from the label dialog: it broadcasts the text together with the
 * component name, puts the text on the row, and closes the dialog. The text is sent as typed, so
 * an empty label is broadcast too.
 */
package app.customize;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dornerio.launcher.views.LabelChangeActivity;

public class SaveLabelClickListener implements View.OnClickListener {

    public final LabelChangeActivity activity;
    public final EditText textField;
    public final String componentName;
    public final LabelChangeAdapter.LabelViewHolder holder;
    public final Dialog dialog;

    public SaveLabelClickListener(LabelChangeActivity activity, EditText textField, String componentName, LabelChangeAdapter.LabelViewHolder holder, Dialog dialog) {
        this.activity = activity;
        this.textField = textField;
        this.componentName = componentName;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String newLabel = textField.getText().toString();
        Intent intent = new Intent("com.dornerio.launcher3.ACTION_LABEL_CHANGED");
        intent.putExtra("EXTRA_COMPONENT_NAME", componentName);
        intent.putExtra("EXTRA_APP_LABEL", newLabel);
        // The broadcast is sent before the row is changed, but it does not wait for any receiver
        // to handle it.
        activity.sendBroadcast(intent);
        // Only the row is updated here, while the adapter's AppItem keeps its old label until the
        // list is reloaded.
        holder.label.setText(textField.getText());
        dialog.cancel();
    }
}
