package app.pinning;

import android.graphics.Rect;
import android.view.DragEvent;
import android.view.View;

import app.WidgetTarget;
import app.launcher.Launcher;
import app.logging.LogEvent;

/**
 * Receives a framework drag that started outside the launcher (as for a pin request) and hands it
 * to the drag controller; dragItem is what the drop adds.
 */
public class BaseDragListener implements View.OnDragListener, DragController.DragSource {
    /**
     * Only previewRect is used here, to size the placeholder drag view.
     */
    public final Rect previewRect;
    public final int previewBitmapWidth;
    public final int previewViewWidth;

    public Launcher launcher;
    public DragController dragController;
    public WidgetTarget dragItem;

    public BaseDragListener(Rect previewRect, int previewBitmapWidth, int previewViewWidth) {
        this.previewRect = previewRect;
        this.previewBitmapWidth = previewBitmapWidth;
        this.previewViewWidth = previewViewWidth;
    }

    /**
     * Joins the launcher; returns true when it started something of its own.
     */
    public boolean attach(Launcher launcher, boolean animate) {
        this.launcher = launcher;
        this.dragController = launcher.dragController;
        launcher.dragLayer.setOnDragListener(this);
        // The base class starts nothing of its own; it only listens for the framework drag, so it
        // returns false.
        return false;
    }

    public void detach() {
        if (launcher != null) {
            launcher.dragLayer.setOnDragListener(null);
        }
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        // Without a launcher or controller it unhooks and refuses the drag, so the drag layer
        // stops sending events.
        if (launcher == null || dragController == null) {
            detach();
            return false;
        }
        if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            // A blank placeholder the size of the preview, at least 1x1. startSystemDrag centres
            // it on the pointer using half of these layout sizes.
            View dragView = new View(launcher);
            dragView.setLayoutParams(new android.widget.FrameLayout.LayoutParams(
                    Math.max(1, previewRect.width()), Math.max(1, previewRect.height())));
            dragController.startSystemDrag(dragView, dragItem, this, event.getX(), event.getY());
        } else if (event.getAction() == DragEvent.ACTION_DROP && dragController.dragObject != null
                && dragController.dragObject.dragInfo == null) {
            // dragInfo is filled at drop time only when still empty, so a subclass can build the
            // item late in createDragItem.
            dragController.dragObject.dragInfo = createDragItem();
        }
        // Every event, the started one included, goes on to the controller's system drag driver.
        return dragController.onDragEvent(event);
    }

    /** The item a drop adds, made when the drop happens: dragItem unless a subclass makes one. */
    public WidgetTarget createDragItem() {
        return dragItem;
    }

    @Override
    public void onDropCompleted(View target, DragController.DragObject d, boolean success) {
        // It unhooks after every drop, accepted or not, so later framework drags are not caught by
        // this listener.
        detach();
    }

    public void adjustDropTarget(View dragView, WidgetTarget dropTarget, LogEvent.Target originalTarget,
                                 LogEvent.Target adjustedTarget) {
    }
}
