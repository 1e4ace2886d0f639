/*
 * Click handler for one add row: sets the captured item's added flag to true, then passes true and
 * that item to the adapter's activity listener.
 */
package app.widget.host;

import android.view.View;

import app.widget.model.AppItem;

public class AddItemClickListener implements View.OnClickListener {
    public final AddAppAdapter adapter;
    public final AppItem item;

    public AddItemClickListener(AddAppAdapter adapter, AppItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.added = true;
        adapter.actionCallback.onItemChanged(true, item);
    }
}
