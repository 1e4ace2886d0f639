package app.pinning;

import android.view.DragEvent;
import android.view.MotionEvent;

/**
 * Turns one kind of input (touch or framework drag events) into calls on the drag controller.
 */
public abstract class DragDriver {

    /**
     * What a driver calls while a drag runs.
     */
    public interface EventListener {
        void onDragMove(float x, float y);

        void onDragDrop(float x, float y);

        void cancelDrag();
    }

    /**
     * Set once from the controller; drivers report moves, drops and cancels through it.
     */
    public final EventListener callback;

    public DragDriver(DragController controller) {
        callback = controller;
    }

    /**
     * Each driver handles either touch or framework drag events; true means the event was
     * consumed.
     */
    public abstract boolean onInterceptTouchEvent(MotionEvent ev);

    public abstract boolean onTouchEvent(MotionEvent ev);

    public abstract boolean onDragEvent(DragEvent event);
}
