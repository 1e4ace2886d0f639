package app.widget.host;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.launcher.BaseWidgetInfo;
import app.launcher.Launcher;

/**
 * Adding one widget from the sheet or a pin request: allocates its id (WidgetLoadTask), makes its
 * view (WidgetPlaceTask), then binds and places it through the WidgetInfo.
 */
public class WidgetSession {
    public final Launcher launcher;
    public final WidgetInfo widgetInfo;
    public final PendingWidgetItem pendingInfo;
    public final View targetView;
    /** The id being bound; -1 when none is pending. */
    public int appWidgetId = -1;

    public WidgetSession(Launcher launcher, WidgetInfo widgetInfo, View targetView) {
        this.launcher = launcher;
        this.widgetInfo = widgetInfo;
        this.targetView = targetView;
        this.pendingInfo = new PendingWidgetItem(BaseWidgetInfo.fromProviderInfo(launcher, widgetInfo.info));
    }

    /** A widget dropped on a cell: the dragged item itself is bound and placed there. */
    public WidgetSession(Launcher launcher, PendingWidgetItem item, View targetView) {
        this.launcher = launcher;
        // item.widgetInfo must not be null, because the bind step below calls it.
        this.widgetInfo = item.widgetInfo;
        this.targetView = targetView;
        this.pendingInfo = item;
    }

    public void start(Bundle options) {
        // All three steps go to the main looper in this order and run one after another, so
        // placing sees the allocated id and binding sees the made view.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new WidgetLoadTask(this, pendingInfo.info, options));
        handler.post(new WidgetPlaceTask(this, pendingInfo.info));
        handler.post(new Runnable() {
            @Override
            public void run() {
                // No view was made, so there is nothing to bind.
                if (pendingInfo.boundWidget == null) {
                    return;
                }
                int id = pendingInfo.boundWidget.getAppWidgetId();
                // tryBindWidget is tried first; bindWidget is the fallback when it reports
                // failure.
                if (!widgetInfo.tryBindWidget(launcher, id, pendingInfo, 0)) {
                    widgetInfo.bindWidget(launcher, id, pendingInfo, 0);
                }
            }
        });
    }
}
