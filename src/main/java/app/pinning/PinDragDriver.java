/*
 * Drag listener that runs a pin request from another app, for a shortcut or a widget, as a
 * launcher drag.
 */
package app.pinning;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import app.FloatingView;
import app.launcher.Launcher;
import app.LauncherState;
import app.WidgetTarget;
import app.logging.LogEvent;
import app.states.StateHandler;
import app.states.StateTracker;

@TargetApi(26)
public class PinDragDriver extends BaseDragListener {
    public final LauncherApps.PinItemRequest pinRequest;
    public final  CancellationSignal cancellationSignal;



    public PinDragDriver(LauncherApps.PinItemRequest request, Rect previewRect, int previewBitmapWidth, int previewViewWidth) {
        super(previewRect, previewBitmapWidth, previewViewWidth);
        this.pinRequest = request;
        this.cancellationSignal = new CancellationSignal();
    }

    @Override
    public boolean attach(Launcher launcher, boolean animate) {
        FloatingView.closeOpenViews(launcher, animate, 511);

        launcher.prepareForDrag();

        launcher.stateManager.goToState(LauncherState.STATE_NO_DRAG, animate);
        launcher.dragLayer.setOnDragListener(this);

        StateHandler stateHandler = launcher.stateHandler;
        // Notifies only when the request actually changes, so listeners are not woken for no
        // reason.
        if (stateHandler.stateRequest != StateHandler.REQUEST_LOCK) {
            stateHandler.stateRequest = StateHandler.REQUEST_LOCK;
            stateHandler.notifyChange();
        }

        this.launcher = launcher;
        this.dragController = launcher.dragController;


        return false;
    }

    @Override
    public void detach() {
        // Drop the tracked reference if it still points to this listener
        StateTracker.Holder current = StateTracker.CURRENT;
        synchronized (current) {
            if (current.reference.get() == this) {
                current.reference.clear();
            }
        }
        if (launcher != null) {
            // Remove the listener from the launcher's intent.
            Intent currentIntent = new Intent(launcher.getIntent());
            currentIntent.removeExtra("pin_item_drag_listener");
            launcher.setIntent(currentIntent);
        }

        new Handler(Looper.getMainLooper()).post(new PinDragCleanupTask(this));
        cancellationSignal.cancel();
    }


    /**
     * Returns the widget preview only when the request's extras carry it as RemoteViews; without
     * extras, or with another type, it returns null.
     */
    public static RemoteViews getPreviewRemoteViews(LauncherApps.PinItemRequest pinRequest) {
        Bundle extras = pinRequest.getExtras();
        if (extras != null && (extras.get(AppWidgetManager.EXTRA_APPWIDGET_PREVIEW) instanceof RemoteViews)) {
            return (RemoteViews) extras.get(AppWidgetManager.EXTRA_APPWIDGET_PREVIEW);
        }
        return null;
    }

    /** A shortcut request drops as its shortcut, accepted once the drop animation is over. */
    @Override
    public WidgetTarget createDragItem() {
        // Relies on attach having set launcher, which is passed on as the Context.
        return pinRequest.getRequestType() == LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT
                ? new PinShortcutItem(pinRequest, launcher).createShortcutItem() : dragItem;
    }

    @Override
    public void adjustDropTarget(View dragView, WidgetTarget dropTarget, LogEvent.Target originalTarget, LogEvent.Target adjustedTarget) {
        // Always reports type 10, whatever the original target is.
        adjustedTarget.type = 10;
    }
}
