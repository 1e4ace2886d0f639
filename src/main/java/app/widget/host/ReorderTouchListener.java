package app.widget.host;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starts a drag as soon as the reorder handle is pressed down.
 */
public class ReorderTouchListener implements View.OnTouchListener {
    public final DeleteAppAdapter parent;
    public final DeleteAppAdapter.DeleteAppViewHolder item;

    public ReorderTouchListener(DeleteAppAdapter adapter, DeleteAppAdapter.DeleteAppViewHolder holder) {
        this.parent = adapter;
        this.item = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
            parent.dragCallback.onStartDrag(item);
        }
        // Returns false so the touch is not consumed and the view still gets the event.
        return false;
    }
}
