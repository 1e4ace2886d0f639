package app.widget.host;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * The launcher's AppWidget host: it allocates app-widget ids and makes the views that show them.
 */
public class LauncherAppWidgetHost extends AppWidgetHost {
    /**
     * The system files allocated widget ids under this host id, so changing it orphans the ids
     * allocated before.
     */
    public static final int HOST_ID = 1024;

    public LauncherAppWidgetHost(Context context) {
        super(context, HOST_ID);
    }

    public AppWidgetHostView createHostView(Context context, int appWidgetId, AppWidgetProviderInfo info) {
        return createView(context, appWidgetId, info);
    }
}
