/*
 * Starts a drag as soon as a finger goes down on a row's reorder handle, by handing the bound
 * holder to the activity's StartDragListener.
 */
package app.widget.host;

import android.view.MotionEvent;
import android.view.View;

public class ReorderTouchListener implements View.OnTouchListener {
    public final DeleteAppAdapter adapter;
    public final DeleteAppAdapter.DeleteAppViewHolder holder;

    public ReorderTouchListener(DeleteAppAdapter adapter, DeleteAppAdapter.DeleteAppViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN triggers the drag; move and up events fall through untouched.
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
            adapter.dragCallback.onStartDrag(holder);
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}
