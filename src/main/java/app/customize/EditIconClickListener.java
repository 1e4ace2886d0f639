package app.customize;

import android.view.View;

/**
 * Opens the activity's icon chooser for this row, from its edit button or from the row itself.
 */
public class EditIconClickListener implements View.OnClickListener {

    public final IconChangeAdapter adapter;
    public final IconChangeAdapter.IconViewHolder holder;

    public EditIconClickListener(IconChangeAdapter adapter, IconChangeAdapter.IconViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The holder is kept instead of a position, so the chooser gets the row that the holder
        // shows when it is tapped.
        adapter.activity.showIconChooser(holder);
    }
}
