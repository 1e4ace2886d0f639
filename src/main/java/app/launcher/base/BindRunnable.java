/*
 * Moves the launcher's pending widget one step forward on each run, using Launcher.pendingBinding
 * as the state it shares with WidgetsManager. If the id has no provider yet and cannot be bound
 * silently, run opens the system bind screen and stops. If the provider is configurable and the
 * configure screen has not just returned, run opens that screen and stops. Otherwise it clears the
 * pending binding and places a host view. WidgetsManager.onActivityResult posts a new instance
 * with the returned request code, so run is entered again after each screen, and launchState then
 * decides whether the configure step is skipped.
 */
package app.launcher.base;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.ViewGroup;

import app.launcher.Launcher;
import app.launcher.base.binding.WidgetBinding;
import app.launcher.model.WidgetModel;
import app.widget.host.PendingWidgetItem;

/**
 * Carries on the launcher's pending widget: binds its id (asking the user when the launcher may
 * not), opens its configure activity, then places its view on a home page.
 */
public class BindRunnable implements Runnable {
    /**
     * These request codes are the ones WidgetsManager.onActivityResult accepts; any other code is
     * not routed back here.
     */
    public static final int REQUEST_BIND_APPWIDGET = 2;
    public static final int REQUEST_CONFIGURE_APPWIDGET = 5;
    public final Launcher launcher;
    /** The request the launcher comes back from: 0, REQUEST_BIND_APPWIDGET or REQUEST_CONFIGURE_APPWIDGET. */
    public final int launchState;

    public BindRunnable(Launcher launcher, int launchState) {
        this.launcher = launcher;
        this.launchState = launchState;
    }

    @Override
    public void run() {
        WidgetBinding binding = launcher.pendingBinding;
        if (binding == null) {
            return;
        }
        int id = binding.appWidgetId;
        // A non-null provider info means the id is already bound, for example after the user
        // approved the bind screen, so binding is not tried again; the && stops before the bind
        // call.
        if (AppWidgetManager.getInstance(launcher).getAppWidgetInfo(id) == null
                && !WidgetModel.getInstance(launcher).bindAppWidgetIdIfAllowed(id, binding.handler.info, null)) {
            Intent bind = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, binding.handler.info.provider);
            launcher.startActivityForResult(bind, binding.requestCode);
            return;
        }
        // After the configure screen returns OK, launchState equals REQUEST_CONFIGURE_APPWIDGET,
        // which skips this step so the screen does not reopen in a loop.
        if (binding.handler.isConfigurable() && launchState != REQUEST_CONFIGURE_APPWIDGET) {
            Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            configure.setComponent(binding.handler.info.configure);
            configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            launcher.startActivityForResult(configure, REQUEST_CONFIGURE_APPWIDGET);
            return;
        }
        // From here the binding is finished, and a later onActivityResult returns false because
        // pendingBinding is null.
        launcher.pendingBinding = null;
        PendingWidgetItem item = (PendingWidgetItem) binding.target;
        AppWidgetHostView view = item.boundWidget;
        // The item's view is reused only when it belongs to this id; otherwise a fresh host view
        // is made. A reused view is detached first because addView throws for a view that still
        // has a parent.
        if (view == null || view.getAppWidgetId() != id) {
            view = launcher.appWidgetHost.createHostView(launcher, id, item.info);
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setTag(item);
        view.setVisibility(android.view.View.VISIBLE);
        launcher.widgetsManager.addToHomePage(view, item);
    }
}
