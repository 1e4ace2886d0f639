package app.widget.host;

import android.appwidget.AppWidgetHostView;

import app.WidgetTarget;
import app.launcher.BaseWidgetInfo;

/**
 * A widget on its way to a home page: its provider and, once made, the view bound to its id.
 */
public class PendingWidgetItem extends WidgetTarget {
    public final BaseWidgetInfo info;
    /**
     * Null until the view is made; WidgetSession binds nothing while it stays null.
     */
    public AppWidgetHostView boundWidget;
    /** How a dragged widget gets bound when it is dropped on its cell (the sheet's or a pin request's); null for others. */
    public WidgetInfo widgetInfo;

    public PendingWidgetItem(BaseWidgetInfo info) {
        this.info = info;
        // Spans are copied at construction, so later changes to info do not follow.
        this.spanX = info.spanX;
        this.spanY = info.spanY;
    }
}
