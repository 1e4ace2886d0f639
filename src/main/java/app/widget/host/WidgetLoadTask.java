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

    public WidgetLoadTask(WidgetSession session2, BaseWidgetInfo info, Bundle options2) {
        this.session = session2;
        this.providerInfo = info;
        this.options = options2;
    }

    @Override
    public void run() {
        WidgetSession session = this.session;
        Objects.requireNonNull(session.launcher.appWidgetHost);
        session.appWidgetId = session.launcher.appWidgetHost.allocateAppWidgetId();
        WidgetModel model = WidgetModel.getInstance(this.session.launcher);
        int appWidgetId = this.session.appWidgetId;
        Objects.requireNonNull(model);
    }
}
