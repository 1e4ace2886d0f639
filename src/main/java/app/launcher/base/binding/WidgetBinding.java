package app.launcher.base.binding;

import app.WidgetTarget;
import app.widget.host.WidgetInfo;

/**
 * A widget waiting to be bound, configured and placed: its app-widget id, the request code of the
 * screen it waits on, its provider and the item it becomes.
 */
public class WidgetBinding {
    public final int appWidgetId;
    public final int requestCode;
    public final WidgetInfo handler;
    /**
     * This is set after construction by setTarget. Its callers cast it to PendingWidgetItem, so it
     * must be one before a bind answer arrives.
     */
    public WidgetTarget target;

    public WidgetBinding(int appWidgetId, int requestCode, WidgetInfo handler) {
        this.appWidgetId = appWidgetId;
        this.requestCode = requestCode;
        this.handler = handler;
    }

    public void setTarget(WidgetTarget target) {
        this.target = target;
    }
}
