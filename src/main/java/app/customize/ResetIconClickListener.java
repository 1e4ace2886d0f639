package app.customize;

import android.view.View;

/**
 * Opens the activity's icon chooser for this row; it does the same as DeleteIconClickListener.
 */
public class ResetIconClickListener implements View.OnClickListener {

    public final IconChangeAdapter adapter;
    public final IconChangeAdapter.IconViewHolder holder;

    public ResetIconClickListener(IconChangeAdapter adapter, IconChangeAdapter.IconViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.showIconChooser(holder);
    }
}
