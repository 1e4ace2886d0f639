package app.customize;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.iphone.ios15.launcher.R;
import com.dornerio.launcher.views.LabelChangeActivity;

import app.toast.ToastRunnable;
import launcher.model.AppItem;

/**
 * Opens a dialog to rename an app label, prefilled with the current label.
 */
public class EditLabelClickListener implements View.OnClickListener {

    public final LabelChangeAdapter adapter;
    public final LabelChangeAdapter.LabelViewHolder holder;
    public final AppItem item;

    public EditLabelClickListener(LabelChangeAdapter adapter, LabelChangeAdapter.LabelViewHolder holder, AppItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        LabelChangeActivity activity = adapter.activity;
        String componentName = item.componentName;
        String label = item.label;
        try {
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dialog_change_label);
            EditText text = (EditText) dialog.findViewById(R.id.ed_label);
            text.setText(label);
            // Puts the cursor at the end of the prefilled label; a null label throws, and the catch
            // shows a message instead of the dialog.
            text.setSelection(label.length());
            dialog.findViewById(R.id.bt_cancel).setOnClickListener(new CancelDialogClickListener(activity, dialog));
            dialog.findViewById(R.id.bt_ok).setOnClickListener(new SaveLabelClickListener(activity, text, componentName, holder, dialog));
            dialog.show();
        } catch (Exception e) {
            // The same message as when the list itself fails to load.
            new ToastRunnable(activity).run();
        }
    }
}
