/*
 * Turns the app-widget id that WidgetLoadTask allocated into a host view for the session's pending
 * widget, stores that view on the pending info, parks it on the drag layer and tags the session's
 * target view with the pending info. The id is cleared once used.
 */
package app.widget.host;

import android.appwidget.AppWidgetHostView;
import android.view.View;

import app.launcher.BaseWidgetInfo;
import app.views.DragLayerFrame;

public class WidgetPlaceTask implements Runnable {
    public final BaseWidgetInfo providerInfo;
    public final WidgetSession session;

    public WidgetPlaceTask(WidgetSession session, BaseWidgetInfo info) {
        this.session = session;
        this.providerInfo = info;
    }

    @Override
    public void run() {
        // -1 marks no allocated id, and the id is reset to -1 below, so running again without a
        // new id does nothing.
        if (this.session.appWidgetId != -1) {
            AppWidgetHostView target = this.session.launcher.appWidgetHost.createHostView(this.session.launcher, this.session.appWidgetId, this.providerInfo);

            this.session.pendingInfo.boundWidget = target;
            this.session.appWidgetId = -1;
            // The view is added to the drag layer with the item's size but stays hidden.
            target.setVisibility(View.INVISIBLE);
            int[] size = this.session.launcher.workspace.estimateItemSize(this.session.pendingInfo);
            // sized like the pending item, placed at the origin
            DragLayerFrame.CellLayoutParams lp = new DragLayerFrame.CellLayoutParams(size[0], size[1]);
            lp.x = 0;
            lp.y = 0;
            lp.customPosition = true;
            target.setLayoutParams(lp);
            this.session.launcher.dragLayer.addView(target);
            this.session.targetView.setTag(this.session.pendingInfo);
        }
    }
}
