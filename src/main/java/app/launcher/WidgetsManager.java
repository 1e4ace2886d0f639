package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dornerio.launcher3.CellLayout;
import com.iphone.ios15.launcher.R;

import app.launcher.base.BindRunnable;
import app.widget.host.BatteryWidget;
import app.widget.host.ButtonWidget;
import app.widget.host.ClockWidget;
import app.widget.host.EventWidget;
import app.widget.host.LauncherAppWidgetHost;
import app.widget.host.PendingWidgetItem;
import app.widget.host.StarredContactWidget;
import app.widget.host.WeatherWidget;
import app.widget.host.WidgetSession;
import app.pinning.PinDragDriver;
import app.pinning.PinShortcutItem;
import app.pinning.PinWidgetItem;
import app.states.StateTracker;

import java.util.ArrayList;

/**
 * The widget column: a page beside the app pages holding the launcher's own widgets in the order
 * the user chose (pref edit_app_widget_item_key), the button widget always last. It also owns the
 * AppWidget host and takes back the answers of the bind and configure screens.
 */
public class WidgetsManager implements LifecycleObserver {
    /**
     * This must match the name Launcher opens, or the saved widget choice is not found.
     */
    public static final String PREFS_NAME = "com.dornerio.launcher3.prefs";
    public static final String KEY_WIDGET_ITEMS = "edit_app_widget_item_key";
    public static final String ACTION_WIDGET_CHANGED = "com.dornerio.launcher3.ACTION_WIDGET_CHANGED";
    /** Launcher-intent extras from the pin confirmation: the request to add, or a drag of it. */
    public static final String EXTRA_PIN_REQUEST = "pin_item_request";
    public static final String EXTRA_PIN_DRAG_LISTENER = "pin_item_drag_listener";
    /** Indexes into widgetViews of the widgets shown until the user chooses: clock, battery, weather, buttons. */
    public static final int[] DEFAULT_WIDGETS = {0, 1, 2, 5};

    public final Launcher launcher;
    public final SharedPreferences preferences;
    /** The page the workspace shows beside the app pages. */
    public final ScrollView page;
    public final LinearLayout container;
    public final ArrayList<View> widgetViews = new ArrayList<>();

    public WidgetsManager(Launcher launcher) {
        this.launcher = launcher;
        this.preferences = launcher.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The host is made here, and Launcher code reads launcher.appWidgetHost only after this
        // constructor has run.
        launcher.appWidgetHost = new LauncherAppWidgetHost(launcher);
        // Host listening follows ON_START and ON_STOP through the two annotated methods below.
        launcher.getLifecycle().addObserver(this);
        container = new LinearLayout(launcher);
        container.setOrientation(LinearLayout.VERTICAL);
        int pad = launcher.getResources().getDimensionPixelSize(R.dimen.widget_column_padding);
        container.setPadding(pad, pad, pad, pad);
        page = new ScrollView(launcher);
        page.setId(R.id.widget_page);
        page.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The order of these adds fixes the indexes used by DEFAULT_WIDGETS: clock 0, battery 1,
        // weather 2, contact 3, event 4, buttons 5.
        widgetViews.add(new ClockWidget(launcher));
        widgetViews.add(new BatteryWidget(launcher));
        widgetViews.add(new WeatherWidget(launcher));
        widgetViews.add(new StarredContactWidget(launcher));
        widgetViews.add(new EventWidget(launcher));
        widgetViews.add(new ButtonWidget(launcher));
        // The defaults show even when a choice is saved; the broadcast below then rebuilds the
        // column.
        loadDefaultWidgets();
        // An empty string means the user never saved a choice.
        if (!preferences.getString(KEY_WIDGET_ITEMS, "").isEmpty()) {
            // The launcher's receiver rebuilds the column from the saved choice once it is registered.
            page.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The listener removes itself, so the broadcast goes out only on the first
                    // attach.
                    page.removeOnAttachStateChangeListener(this);
                    // setPackage limits the broadcast to this app's own receivers.
                    WidgetsManager.this.launcher.sendBroadcast(new Intent(ACTION_WIDGET_CHANGED).setPackage(v.getContext().getPackageName()));
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public void loadDefaultWidgets() {
        // The column is cleared first, because adding a view that still has a parent throws, and a
        // second call would otherwise stack copies.
        container.removeAllViews();
        for (int index : DEFAULT_WIDGETS) {
            container.addView(widgetViews.get(index), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // This runs after each add, so every widget except the first gets the spacing margin.
            onWidgetAdded();
        }
    }

    /** Spaces the widget just added from the one before it. */
    public void onWidgetAdded() {
        int count = container.getChildCount();
        // The first widget gets no top margin.
        if (count > 1) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getChildAt(count - 1).getLayoutParams();
            lp.topMargin = launcher.getResources().getDimensionPixelSize(R.dimen.widget_column_spacing);
        }
    }

    /**
     * Puts a bound AppWidget's view on the first home page with room for it; a dragged one goes on
     * the cell it was dropped on, moved in as far as it needs to fit on the page.
     */
    public void addToHomePage(View view, PendingWidgetItem item) {
        // An item with no widgetInfo goes to the first free cell, ignoring its stored position.
        if (item.widgetInfo == null) {
            launcher.workspace.addWidgetToFreeCell(view, item.spanX, item.spanY);
            return;
        }
        // screenId counts from the first app page, so the workspace child index adds that offset.
        CellLayout page = (CellLayout) launcher.workspace.getChildAt(item.screenId + launcher.workspace.getFirstAppPage());
        // Position and span are clamped to the page. For example, with countX 4, spanX 2 and cellX
        // 3, the item goes to cellX 2. A span wider than the page gives cell 0 and is cut to the
        // page width.
        CellLayout.CellParams lp = new CellLayout.CellParams(Math.max(0, Math.min(item.cellX, page.countX - item.spanX)),
                Math.max(0, Math.min(item.cellY, page.countY - item.spanY)));
        lp.cellHSpan = Math.min(item.spanX, page.countX);
        lp.cellVSpan = Math.min(item.spanY, page.countY);
        page.getShortcutsAndWidgets().addView(view, lp);
    }

    /** Carries on the pending widget after the bind or configure screen; false for other requests. */
    public boolean onActivityResult(int requestCode, int resultCode) {
        // Returning false lets Launcher hand other request codes to the base activity.
        if (launcher.pendingBinding == null || (requestCode != BindRunnable.REQUEST_BIND_APPWIDGET
                && requestCode != BindRunnable.REQUEST_CONFIGURE_APPWIDGET)) {
            return false;
        }
        if (resultCode == android.app.Activity.RESULT_OK) {
            // The binding is posted, not run inline, so it runs after onActivityResult returns.
            launcher.handler.post(new BindRunnable(launcher, requestCode));
        } else {
            // On cancel, the allocated id is released, the placeholder view is removed and the
            // pending binding is dropped.
            launcher.appWidgetHost.deleteAppWidgetId(launcher.pendingBinding.appWidgetId);
            View pending = ((app.widget.host.PendingWidgetItem) launcher.pendingBinding.target).boundWidget;
            if (pending != null && pending.getParent() != null) {
                ((ViewGroup) pending.getParent()).removeView(pending);
            }
            launcher.pendingBinding = null;
        }
        return true;
    }

    /**
     * Takes a pin request the confirmation screen hands to the launcher: adds it to a free cell, or
     * attaches the drag driver of its drag so the drop lands on the launcher.
     */
    public void onNewIntent(Intent intent) {
        // PinItemRequest exists only from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        LauncherApps.PinItemRequest request = intent.getParcelableExtra(EXTRA_PIN_REQUEST);
        if (request != null && request.isValid()) {
            // The extra is removed, so handling the same intent again does not add the item twice.
            intent.removeExtra(EXTRA_PIN_REQUEST);
            if (request.getRequestType() == LauncherApps.PinItemRequest.REQUEST_TYPE_APPWIDGET) {
                new WidgetSession(launcher, new PinWidgetItem(request.getAppWidgetProviderInfo(launcher), request), new View(launcher)).start(null);
            } else {
                launcher.workspace.addShortcutToFreeCell(new PinShortcutItem(request, launcher).createShortcutItem());
            }
        }
        if (intent.hasExtra(EXTRA_PIN_DRAG_LISTENER)) {
            // The drag is attached only when the tracked listener is a PinDragDriver; otherwise
            // the extra is ignored.
            Object listener = StateTracker.CURRENT.reference.get();
            if (listener instanceof PinDragDriver) {
                // The launcher's intent becomes this one before the driver attaches.
                launcher.setIntent(intent);
                ((PinDragDriver) listener).attach(launcher, false);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void startListening() {
        launcher.appWidgetHost.startListening();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stopListening() {
        launcher.appWidgetHost.stopListening();
    }
}
