/*
 * Drives a launcher drag from platform drag events instead of touches. Touch calls are never
 * consumed. Location and drop events forward coordinates to the callback, an end event cancels the
 * drag, and leaving the view sends drag-exit to the last drop target and clears that target.
 */
package app.pinning;

import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;

public class SystemDragDriver extends DragDriver {

    /**
     * Last coordinates seen in a start, location or drop event; a drop reports these values.
     */
    public float lastX = 0, lastY = 0;

    public SystemDragDriver(DragController target) {
        super(target);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        int action = event.getAction();
        Log.d("SystemDragDriver", "dbgmark  >> onDragEvent " + action);
        boolean handled;
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED: {
                lastX = event.getX();
                lastY = event.getY();
                handled = true;

                break;
            }
            case DragEvent.ACTION_DRAG_LOCATION: {
                lastX = event.getX();
                lastY = event.getY();
                callback.onDragMove(event.getX(), event.getY());
                handled = true;
                break;
            }
            // Sends a move first, so targets follow the final point before the drop at that same
            // point.
            case DragEvent.ACTION_DROP: {
                lastX = event.getX();
                lastY = event.getY();
                callback.onDragMove(event.getX(), event.getY());
                callback.onDragDrop(lastX, lastY);
                handled = true;
                break;
            }
            // The end of any system drag cancels the launcher drag.
            case DragEvent.ACTION_DRAG_ENDED: {
                callback.cancelDrag();

                handled = true;
                break;
            }

            case DragEvent.ACTION_DRAG_ENTERED: {
                handled = true;
                break;
            }
            case DragEvent.ACTION_DRAG_EXITED: {
                // The callback must be a DragController here, or this cast throws.
                DragController controller = (DragController) callback;
                if (controller.lastDropTarget != null) {
                    controller.lastDropTarget.onDragExit(controller.dragObject);
                    controller.lastDropTarget = null;
                }
                handled = true;
                break;
            }

            default:
                handled = false;
                break;
        }
        return handled;
    }
}
