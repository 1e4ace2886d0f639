package app.widget.host;

import android.os.Bundle;

import app.launcher.BaseWidgetInfo;
import app.launcher.model.WidgetModel;

import java.util.Objects;

/**
 * Allocates the session's app-widget id from the launcher's widget host and looks up the widget
 * model; it throws if the launcher has no widget host or the model is null.
 */
public class WidgetLoadTask implements Runnable {
    public final WidgetSession session;
    public final BaseWidgetInfo providerInfo;
    public final Bundle options;

    public WidgetLoadTask(WidgetSession session, BaseWidgetInfo info, Bundle options) {
        this.session = session;
        this.providerInfo = info;
        this.options = options;
    }

    @Override
    public void run() {
        Objects.requireNonNull(this.session.launcher.appWidgetHost);
        this.session.appWidgetId = this.session.launcher.appWidgetHost.allocateAppWidgetId();
        WidgetModel model = WidgetModel.getInstance(this.session.launcher);
        int appWidgetId = this.session.appWidgetId;
        Objects.requireNonNull(model);
    }
}
