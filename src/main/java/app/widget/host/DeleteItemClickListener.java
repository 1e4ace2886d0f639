/*
 * Click handler for one delete row: clears the captured item's added flag, then passes true and
 * that item to the adapter's activity listener.
 */
package app.widget.host;

import android.view.View;

import app.widget.model.AppItem;

public class DeleteItemClickListener implements View.OnClickListener {
    public final DeleteAppAdapter adapter;
    public final AppItem item;

    public DeleteItemClickListener(DeleteAppAdapter adapter,AppItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.added = false;
        adapter.actionCallback.onItemChanged(true, item);
    }
}
