/*
 * Robolectric tests that start the launcher activity and drive its widget features end to end: the
 * widget column fed by a battery broadcast and two content providers, the edit screen that
 * rewrites the saved widget order, the provider sheet, binding and configuring an app widget
 * dropped on a page, and pin requests from another app. Each test seeds shared preferences, the
 * shadow widget manager or RowsProvider, builds activities, then runs the main looper with idle()
 * so posted work and animations finish before asserting. Helpers walk the view tree to find column
 * views and placed widget hosts, and savePng writes screenshots of a decor view drawn under NATIVE
 * graphics.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.launcher3.CellLayout;
import com.dornerio.launcher3.ioslauncher.IOSLauncher;
import com.dornerio.launcher3.widget.EditWidgetHomeActivity;
import com.dornerio.launcher3.widget.WidgetCell;
import com.dornerio.launcher3.widget.WidgetsFullSheet;
import com.iphone.ios15.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.launcher.Launcher;
import app.launcher.WidgetsManager;
import app.pinning.PinConfirmActivity;
import app.pinning.PinDragDriver;
import app.states.StateTracker;
import app.widget.host.BatteryWidget;
import app.widget.host.ButtonWidget;
import app.widget.host.ClockWidget;
import app.widget.host.EventWidget;
import app.widget.host.ItemTouchCallback;
import app.widget.host.StarredContactWidget;
import app.widget.host.WeatherWidget;

/**
 * The widget jobs of issues 5 and 6, from IOSLauncher's start: the widget page with a battery
 * broadcast, a starred contact and a calendar event; editing the page; the widget sheet; adding an
 * app widget through the bind screen; and a widget pinned by another app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1000dp")
public class WidgetJobsTest {
    /** Serves the rows a test puts under each authority (contacts, calendar). */
    public static class RowsProvider extends ContentProvider {
        /**
         * Cursor handed out per authority; a query for an authority with no entry gets null.
         * Static because Robolectric creates the provider instances itself, so tests reach the
         * data only through the class.
         */
        static final HashMap<String, MatrixCursor> ROWS = new HashMap<>();
        /**
         * Last selection arguments seen per authority, so a test can check what a widget asked its
         * provider for.
         */
        static final HashMap<String, String[]> ARGS = new HashMap<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            ARGS.put(uri.getAuthority(), args);
            return ROWS.get(uri.getAuthority());
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Application app;
    /**
     * Shadow of the app's widget manager, through which tests install providers, decide whether
     * binding needs the bind screen and bind ids.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The first run's default wallpaper is not part of these jobs.
        app.getSharedPreferences(WidgetsManager.PREFS_NAME, 0).edit().clear().putBoolean("load_first_app", false).commit();
        // A small solid bitmap gives WallpaperManager a wallpaper to hand the launcher; setBitmap
        // throws the checked IOException, rethrown so setup fails at once.
        Bitmap wallpaper = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(0xFF1E3A5F);
        try {
            WallpaperManager.getInstance(app).setBitmap(wallpaper);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        // Advances the main looper's clock by one second and runs everything due by then, which
        // covers posted tasks, short animations and the long-press timeout that
        // longPressFirstWidget relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void savePng(View view, String name) throws Exception {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Screens go beside the stub directory: with no stub.dir property, "target/stub" has
        // parent "target", giving "target/screens".
        File dir = new File(new File(System.getProperty("stub.dir", "target/stub")).getParentFile(), "screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first in child order: each child is tested before its own subtree is searched, so the
     * first match found wins; null when nothing matches.
     */
    private static <T> T find(ViewGroup parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<Class<?>> columnClasses(Launcher launcher) {
        List<Class<?>> classes = new ArrayList<>();
        // Direct children only, in order, so the asserted lists check both which widget kinds
        // appear and their order.
        ViewGroup column = launcher.widgetsManager.container;
        for (int i = 0; i < column.getChildCount(); i++) classes.add(column.getChildAt(i).getClass());
        return classes;
    }

    /** The AppWidget view on an app page, or null. */
    private static AppWidgetHostView placedWidget(Launcher launcher) {
        // Pages before getFirstAppPage are skipped; the first host view found on a later page is
        // returned.
        for (int p = launcher.workspace.getFirstAppPage(); p < launcher.workspace.getChildCount(); p++) {
            AppWidgetHostView v = find(((CellLayout) launcher.workspace.getChildAt(p)).getShortcutsAndWidgets(), AppWidgetHostView.class);
            if (v != null) return v;
        }
        return null;
    }

    /** The provider's first update arrives, then the page holding the widget is saved as a PNG. */
    private static void showPlaced(Launcher launcher, AppWidgetHostView placed, String png) throws Exception {
        // No provider process runs here, so the host view gets its content from a layout in the
        // launcher's own package.
        placed.updateAppWidget(new RemoteViews(launcher.getPackageName(), R.layout.weather_widget_2x2));
        // The host sits in the page's ShortcutsAndWidgets, whose parent is the CellLayout page;
        // that page's index is where the workspace scrolls before the screenshot.
        launcher.workspace.setCurrentPage(launcher.workspace.indexOfChild((View) placed.getParent().getParent()));
        idle();
        savePng(launcher.getWindow().getDecorView(), png);
    }

    private AppWidgetProviderInfo installProvider(String pkg, String appTitle, String... labels) {
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = pkg;
        appInfo.nonLocalizedLabel = appTitle;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = appInfo;
        // Registers the package with the shadow PackageManager so the package and its title are
        // known when the launcher looks them up.
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        AppWidgetProviderInfo info = null;
        // One provider per label, all in the same package; only the last one built is returned,
        // and null when no labels are given.
        for (String label : labels) {
            info = new AppWidgetProviderInfo();
            // Spaces are dropped from the label to form the class name: "Zeta clock" in
            // com.example.zeta becomes com.example.zeta.Zetaclock.
            info.provider = new ComponentName(pkg, pkg + "." + label.replace(" ", ""));
            info.providerInfo = new ActivityInfo();
            info.providerInfo.packageName = pkg;
            info.providerInfo.name = info.provider.getClassName();
            info.providerInfo.applicationInfo = appInfo;
            info.providerInfo.nonLocalizedLabel = label;
            // Every provider gets the same minimum size; the sheet test expects it to show as "4 ×
            // 2" on this w400dp-h1000dp screen.
            info.minWidth = 250;
            info.minHeight = 110;
            widgets.addInstalledProvider(info);
        }
        return info;
    }

    private static TextView text(RecyclerView list, int position, int id) {
        // The position must be laid out: findViewHolderForAdapterPosition returns null otherwise
        // and this line throws.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void widgetPageShowsBatteryContactAndEvent() throws Exception {
        // The contact and event widgets read protected providers, so both permissions are granted
        // before the launcher starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALENDAR);
        // Same provider class under both authorities; its static maps keep the rows apart by
        // authority.
        Robolectric.setupContentProvider(RowsProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(RowsProvider.class, "com.android.calendar");
        MatrixCursor contacts = new MatrixCursor(new String[]{"display_name", "data1", "photo_uri"});
        contacts.addRow(new Object[]{"Ada Lovelace", "+15550100", null});
        RowsProvider.ROWS.put("com.android.contacts", contacts);
        MatrixCursor events = new MatrixCursor(new String[]{"event_id", "title", "begin", "displayColor"});
        // The event id, 7, reappears in the URI of the view intent checked at the end.
        events.addRow(new Object[]{7L, "Dentist", System.currentTimeMillis(), 0xFF0A84FF});
        RowsProvider.ROWS.put("com.android.calendar", events);
        // The user's choice: clock, battery, weather, contacts, events (the buttons always last).
        app.getSharedPreferences(WidgetsManager.PREFS_NAME, 0).edit()
                .putString(WidgetsManager.KEY_WIDGET_ITEMS, "0,1,2,3,4-").commit();

        IOSLauncher launcher = Robolectric.buildActivity(IOSLauncher.class).setup().get();
        // Battery state arrives only as a broadcast sent after the launcher has started: level 42,
        // not plugged in.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        idle();

        assertEquals(Arrays.asList(ClockWidget.class, BatteryWidget.class, WeatherWidget.class,
                StarredContactWidget.class, EventWidget.class, ButtonWidget.class), columnClasses(launcher));
        BatteryWidget battery = (BatteryWidget) launcher.widgetsManager.widgetViews.get(1);
        assertEquals("42%", text(battery.devicesView, 0, R.id.battery_percent).getText().toString());
        View icon = battery.devicesView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ic_percent);
        // The level icon is a drawn bitmap, so the charging state is checked by sampling its
        // centre pixel.
        Bitmap level = ((BitmapDrawable) icon.getBackground()).getBitmap();
        // Unplugged: the plain icon (grey), not the charging one (green), on every battery tick.
        assertEquals(0xFF3C3C43, level.getPixel(level.getWidth() / 2, level.getHeight() / 2));
        // The contacts query's first selection argument must be "1".
        assertEquals("1", RowsProvider.ARGS.get("com.android.contacts")[0]);

        StarredContactWidget contactsWidget = (StarredContactWidget) launcher.widgetsManager.widgetViews.get(3);
        assertEquals("Ada Lovelace", text(contactsWidget.listView, 0, R.id.contact_name).getText().toString());
        EventWidget eventWidget = (EventWidget) launcher.widgetsManager.widgetViews.get(4);
        assertEquals("Dentist", text(eventWidget.listView, 0, R.id.event_name).getText().toString());
        // Page 0 holds the widget column; it is made current so the screenshot captures it.
        launcher.workspace.setCurrentPage(0);
        idle();
        savePng(launcher.getWindow().getDecorView(), "widget-page.png");

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        idle();
        // Looked up again after the broadcast, since the list may have rebound its rows; reusing
        // the earlier icon could read an old bitmap.
        icon = battery.devicesView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ic_percent);
        level = ((BitmapDrawable) icon.getBackground()).getBitmap();
        assertEquals(0xFF34C759, level.getPixel(level.getWidth() / 2, level.getHeight() / 2));

        // Tapping the contact row starts a dial intent with the row's data1 number; nothing
        // actually launches, so the shadow records the intent.
        contactsWidget.listView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent dial = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());
        eventWidget.listView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The event_id column, 7, is appended to the events content URI.
        assertEquals(CalendarContract.Events.CONTENT_URI + "/7", open.getDataString());
    }

    @Test
    public void editScreenRemovesAddsAndReordersWidgets() throws Exception {
        IOSLauncher launcher = Robolectric.buildActivity(IOSLauncher.class).setup().get();
        // With no saved order the column holds these defaults, which the last part of this test
        // expects to come back.
        assertEquals(Arrays.asList(ClockWidget.class, BatteryWidget.class, WeatherWidget.class, ButtonWidget.class),
                columnClasses(launcher));
        // widgetViews is not indexed by column position: index 5 is used while the column holds
        // four views, and that entry carries the edit and add buttons.
        launcher.widgetsManager.widgetViews.get(5).findViewById(R.id.edit_button).performClick();
        Intent editIntent = shadowOf(launcher).getNextStartedActivity();
        // Robolectric records launches without running them, so the recorded intent is replayed
        // into a newly built edit activity.
        ActivityController<EditWidgetHomeActivity> controller = Robolectric.buildActivity(EditWidgetHomeActivity.class, editIntent).setup();
        EditWidgetHomeActivity edit = controller.get();
        RecyclerView added = edit.findViewById(R.id.list_added_widgets);
        RecyclerView more = edit.findViewById(R.id.list_more_widgets);
        assertEquals("Battery", text(added, 1, R.id.tvItemName).getText().toString());

        // Removing Battery at added position 1 takes it out of the added list.
        added.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.remove_icon).performClick();
        idle();
        assertEquals("Today", text(more, 2, R.id.tvItemName).getText().toString());
        // The same icon on a row of the other list adds that widget, leaving Clock, Weather, Today
        // in the added list.
        more.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.remove_icon).performClick();
        idle();
        // Clock, Weather, Today: drag Today up two rows, through the ItemTouchHelper's callback.
        ItemTouchCallback callback = new ItemTouchCallback(edit.addedAdapter, true);
        callback.onMove(added, added.findViewHolderForAdapterPosition(2), added.findViewHolderForAdapterPosition(1));
        idle();
        callback.onMove(added, added.findViewHolderForAdapterPosition(1), added.findViewHolderForAdapterPosition(0));
        idle();
        savePng(edit.getWindow().getDecorView(), "edit-widgets.png");
        // Done writes the new order to preferences, and the launcher's column is rebuilt from it.
        edit.findViewById(R.id.edit_widget_done).performClick();
        idle();

        // Added widgets first in list order, 4 (Today), 0, 2, then after the dash the ones left
        // out, 1 and 3.
        assertEquals("4,0,2-1,3", app.getSharedPreferences(WidgetsManager.PREFS_NAME, 0)
                .getString(WidgetsManager.KEY_WIDGET_ITEMS, null));
        assertEquals(Arrays.asList(EventWidget.class, ClockWidget.class, WeatherWidget.class, ButtonWidget.class),
                columnClasses(launcher));

        // Removing every widget brings back the defaults.
        EditWidgetHomeActivity again = Robolectric.buildActivity(EditWidgetHomeActivity.class).setup().get();
        // The loop ends only because onItemChanged takes a removed item out of addedItems; each
        // pass removes the current head.
        while (!again.addedItems.isEmpty()) {
            again.onItemChanged(true, markRemoved(again.addedItems.get(0)));
        }
        // Saving an empty selection must restore the four default widgets in the launcher's
        // column.
        again.save();
        idle();
        assertEquals(Arrays.asList(ClockWidget.class, BatteryWidget.class, WeatherWidget.class, ButtonWidget.class),
                columnClasses(launcher));
    }

    private static app.widget.model.AppItem markRemoved(app.widget.model.AppItem item) {
        // The flag is cleared on the item itself, which is then passed to onItemChanged.
        item.added = false;
        return item;
    }

    @Test
    public void widgetSheetListsProvidersByAppAndLabelAndTapAddsOne() throws Exception {
        // Apps are installed in reverse alphabetical order and labels out of order, so the asserts
        // below show the sheet sorting sections by app title and cells by label.
        installProvider("com.example.zeta", "Zeta", "Zeta clock");
        installProvider("com.example.alpha", "Alpha", "notes", "Agenda");
        // Binding is allowed, so a tap places the widget without a bind screen.
        widgets.setAllowedToBindAppWidgets(true);
        IOSLauncher launcher = Robolectric.buildActivity(IOSLauncher.class).setup().get();
        launcher.widgetsManager.widgetViews.get(5).findViewById(R.id.add_button).performClick();
        idle();

        WidgetsFullSheet sheet = find((ViewGroup) launcher.findViewById(android.R.id.content), WidgetsFullSheet.class);
        assertNotNull(sheet);
        // Zero translation and an unfrozen list show the open animation finished during idle().
        assertEquals(0, sheet.getTranslationY(), 0.01);
        assertFalse(sheet.recyclerView.isLayoutFrozen());
        assertEquals("Alpha", sheet.adapter.sections.get(0).packageItem.title.toString());
        assertEquals("Zeta", sheet.adapter.sections.get(1).packageItem.title.toString());
        RecyclerView.ViewHolder row = sheet.recyclerView.findViewHolderForAdapterPosition(0);
        WidgetCell agenda = (WidgetCell) ((ViewGroup) row.itemView.findViewById(R.id.widgets_cell_list)).getChildAt(0);
        assertEquals("Agenda", agenda.nameText.getText().toString());
        assertEquals("4 × 2", agenda.dimensionsText.getText().toString());
        // A preview bitmap must exist even though installProvider sets no preview image.
        assertNotNull(agenda.previewImage.bitmap);
        savePng(launcher.getWindow().getDecorView(), "widget-sheet.png");

        // Tapping adds the widget directly: the sheet detaches and a host view appears on an app
        // page.
        agenda.performClick();
        idle();
        assertNull(sheet.getParent());
        AppWidgetHostView placed = placedWidget(launcher);
        assertNotNull(placed);
        // The id on the host view is bound to the tapped provider, not to the other one in the
        // same package.
        assertEquals("com.example.alpha.Agenda", AppWidgetManager.getInstance(app)
                .getAppWidgetInfo(placed.getAppWidgetId()).provider.getClassName());
        assertEquals(View.VISIBLE, placed.getVisibility());
        showPlaced(launcher, placed, "widget-tapped.png");
    }

    /** Hands a touch to the launcher's drag layer, as the window does. */
    private static void touch(Launcher launcher, int action, float x, float y) {
        // Down time and event time are the same instant, and metaState is 0.
        long now = SystemClock.uptimeMillis();
        // Going through dispatchTouchEvent runs the drag layer's interception as a real touch
        // would.
        launcher.dragLayer.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /** Opens the sheet and holds a finger on its first widget: the sheet closes and a drag starts. */
    private static void longPressFirstWidget(Launcher launcher) {
        WidgetsFullSheet sheet = WidgetsFullSheet.show(launcher, false);
        idle();
        Rect r = new Rect();
        // Maps the first cell's bounds into drag-layer coordinates, the space touch() dispatches
        // in.
        launcher.dragLayer.getDescendantRect(((ViewGroup) sheet.recyclerView.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.widgets_cell_list)).getChildAt(0), r);
        // Only a down is sent; the one-second idle passes the long-press timeout, which starts the
        // drag and detaches the sheet.
        touch(launcher, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY());
        assertNull(sheet.getParent());
        assertTrue(launcher.dragController.isDragging());
    }

    @Test
    public void draggingAWidgetOntoACellAsksTheBindScreenThenItsConfigureScreenThenPlacesItThere() throws Exception {
        AppWidgetProviderInfo agenda = installProvider("com.example.alpha", "Alpha", "Agenda");
        // With a configure activity set, the launcher must start it after binding and wait for its
        // result before placing the widget.
        agenda.configure = new ComponentName("com.example.alpha", "com.example.alpha.AgendaSetup");
        // Binding is refused, so the launcher has to start the bind screen.
        widgets.setAllowedToBindAppWidgets(false);
        IOSLauncher launcher = Robolectric.buildActivity(IOSLauncher.class).setup().get();
        // The host hands out id 41 next, so the intents and the placed view can be checked against
        // it.
        shadowOf(launcher.appWidgetHost).setAppWidgetIdToAllocate(41);
        launcher.workspace.setCurrentPage(launcher.workspace.getFirstAppPage());
        idle();
        CellLayout page = (CellLayout) launcher.workspace.getChildAt(launcher.workspace.getFirstAppPage());
        Rect cells = new Rect();
        launcher.dragLayer.getDescendantRect(page.getShortcutsAndWidgets(), cells);
        // The centre of the empty cell (0, 2); the first free cells would be (0, 1).
        float x = cells.left + page.getShortcutsAndWidgets().cellWidth / 2f, y = cells.top + page.getShortcutsAndWidgets().cellHeight * 2.5f;
        // The target cell must start empty, or the drop could not be checked to land there.
        assertNull(page.getChildAt(0, 2));

        // A cancelled drag adds nothing.
        longPressFirstWidget(launcher);
        // Cancel ends the drag with no bind or configure intent started.
        touch(launcher, MotionEvent.ACTION_CANCEL, x, y);
        assertFalse(launcher.dragController.isDragging());
        assertNull(shadowOf(launcher).getNextStartedActivity());

        longPressFirstWidget(launcher);
        touch(launcher, MotionEvent.ACTION_MOVE, x, y);
        touch(launcher, MotionEvent.ACTION_UP, x, y);

        // The drop places nothing yet; the widget waits for the bind screen's answer.
        Intent bind = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        assertEquals(41, bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertNull(placedWidget(launcher));

        // Delivering RESULT_OK as the bind screen's answer moves the flow on to the configure
        // screen.
        shadowOf(launcher).receiveResult(bind, Activity.RESULT_OK, null);
        idle();
        Intent configure = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.getAction());
        assertEquals(agenda.configure, configure.getComponent());
        assertNull(placedWidget(launcher));
        // Only once configure succeeds is the widget added, at the dropped cell, row 2.
        shadowOf(launcher).receiveResult(configure, Activity.RESULT_OK, null);
        idle();
        AppWidgetHostView placed = placedWidget(launcher);
        assertNotNull(placed);
        assertEquals(41, placed.getAppWidgetId());
        assertEquals(page.getShortcutsAndWidgets(), placed.getParent());
        assertEquals(2, ((CellLayout.CellParams) placed.getLayoutParams()).cellY);
        // The pending bind state is cleared once placement completes.
        assertNull(launcher.pendingBinding);
        showPlaced(launcher, placed, "widget-added.png");
    }

    /**
     * A one-element array so the proxy's lambda can set it; JUnit makes a new test instance per
     * method, so it starts false in each test.
     */
    private final boolean[] accepted = {false};

    /** A widget pin request as LauncherApps hands it over; accepting binds the id, as the system does. */
    private LauncherApps.PinItemRequest pinRequest(AppWidgetProviderInfo info, ShortcutInfo shortcut) throws Exception {
        // The request's binder interface is hidden from the SDK, so it is loaded by name and
        // implemented with a dynamic proxy.
        Class<?> inner = Class.forName("android.content.pm.IPinItemRequest");
        Object binder = Proxy.newProxyInstance(inner.getClassLoader(), new Class<?>[]{inner}, (proxy, method, args) -> {
            switch (method.getName()) {
                // The request reads as valid only until accept has run.
                case "isValid": return !accepted[0];
                case "getAppWidgetProviderInfo": return info;
                case "getShortcutInfo": return shortcut;
                case "accept":
                    // Does what the system does: the launcher passes its allocated id in a Bundle
                    // and the shadow binds it to the provider, so the widget manager can report
                    // that id's info. Shortcut requests bind nothing.
                    if (info != null) widgets.bindAppWidgetId(((Bundle) args[0]).getInt(AppWidgetManager.EXTRA_APPWIDGET_ID), info.provider);
                    accepted[0] = true;
                    return true;
                // Every other interface method returns null.
                default: return null;
            }
        });
        // The constructor taking the binder and request type is not public, so it is opened by
        // reflection.
        Constructor<LauncherApps.PinItemRequest> make = LauncherApps.PinItemRequest.class.getDeclaredConstructor(inner, int.class);
        make.setAccessible(true);
        // A null provider info makes a shortcut request, otherwise a widget request.
        return make.newInstance(binder, info != null ? LauncherApps.PinItemRequest.REQUEST_TYPE_APPWIDGET
                : LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT);
    }

    @Test
    public void pinnedWidgetAndShortcutFromAnotherAppAreConfirmedAndPlaced() throws Exception {
        AppWidgetProviderInfo info = installProvider("com.example.pinner", "Pinner", "Step counter");
        LauncherApps.PinItemRequest request = pinRequest(info, null);
        ActivityController<IOSLauncher> launcherController = Robolectric.buildActivity(IOSLauncher.class).setup();
        // The host hands out id 12 next, which the placed widget must carry.
        shadowOf(launcherController.get().appWidgetHost).setAppWidgetIdToAllocate(12);

        PinConfirmActivity confirm = Robolectric.buildActivity(PinConfirmActivity.class,
                new Intent(LauncherApps.ACTION_CONFIRM_PIN_APPWIDGET).putExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST, request)).setup().get();
        assertEquals("Step counter", ((TextView) confirm.findViewById(R.id.pin_label)).getText().toString());
        savePng(confirm.getWindow().getDecorView(), "pin-confirm.png");
        confirm.findViewById(R.id.pin_add).performClick();
        // Add finishes the confirmation screen after starting the launcher; the recorded intent is
        // delivered to the running launcher through newIntent.
        assertTrue(confirm.isFinishing());
        launcherController.newIntent(shadowOf(confirm).getNextStartedActivity());
        idle();

        // accept was called on the request, so the proxy bound id 12 to the provider.
        assertTrue(accepted[0]);
        AppWidgetHostView placed = placedWidget(launcherController.get());
        assertNotNull(placed);
        assertEquals(12, placed.getAppWidgetId());
        showPlaced(launcherController.get(), placed, "widget-pinned.png");

        // A shortcut pinned the same way lands on a free cell as an app icon.
        accepted[0] = false;
        ShortcutInfo shortcut = new ShortcutInfo.Builder(app, "mom").setShortLabel("Call Mom")
                .setActivity(new ComponentName(app, IOSLauncher.class)).setIntent(new Intent(Intent.ACTION_DIAL)).build();
        confirm = Robolectric.buildActivity(PinConfirmActivity.class, new Intent(LauncherApps.ACTION_CONFIRM_PIN_SHORTCUT)
                .putExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST, pinRequest(null, shortcut))).setup().get();
        assertEquals("Call Mom", ((TextView) confirm.findViewById(R.id.pin_label)).getText().toString());
        confirm.findViewById(R.id.pin_add).performClick();
        launcherController.newIntent(shadowOf(confirm).getNextStartedActivity());
        idle();
        // The second idle advances another second, reaching work delayed beyond the first.
        idle();
        assertTrue(accepted[0]);
        boolean[] found = {false};
        launcherController.get().workspace.mapOverItems((item, v) -> found[0] = v instanceof TextView
                && "Call Mom".contentEquals(((TextView) v).getText()));
        assertTrue(found[0]);
    }

    private static DragEvent dragEvent(int action, float x, float y) {
        // DragEvent has no public way to set action or position, so a pooled event is obtained and
        // its private fields set by reflection.
        DragEvent event = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain");
        ReflectionHelpers.setField(event, "mAction", action);
        ReflectionHelpers.setField(event, "mX", x);
        ReflectionHelpers.setField(event, "mY", y);
        return event;
    }

    @Test
    public void pinnedWidgetDraggedOntoTheLauncherIsPlaced() throws Exception {
        AppWidgetProviderInfo info = installProvider("com.example.pinner", "Pinner", "Step counter");
        LauncherApps.PinItemRequest request = pinRequest(info, null);
        ActivityController<IOSLauncher> launcherController = Robolectric.buildActivity(IOSLauncher.class).setup();
        IOSLauncher launcher = launcherController.get();
        PinConfirmActivity confirm = Robolectric.buildActivity(PinConfirmActivity.class,
                new Intent(LauncherApps.ACTION_CONFIRM_PIN_APPWIDGET).putExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST, request)).setup().get();
        // Long-pressing the icon starts the pin drag and records a PinDragDriver in
        // StateTracker.CURRENT.
        confirm.findViewById(R.id.pin_icon).performLongClick();
        PinDragDriver driver = (PinDragDriver) StateTracker.CURRENT.reference.get();
        assertNotNull(driver);
        // Robolectric starts no system drag, so the launcher gets the intent the confirmation screen
        // sends once the drag has begun.
        launcherController.newIntent(new Intent(launcher, IOSLauncher.class).putExtra(WidgetsManager.EXTRA_PIN_DRAG_LISTENER, "drag"));
        // The launcher links itself to the driver on receiving the intent carrying
        // EXTRA_PIN_DRAG_LISTENER.
        assertEquals(launcher, driver.launcher);

        // Horizontal centre, 10 px above the drag layer's bottom edge.
        float x = launcher.dragLayer.getWidth() / 2f, y = launcher.dragLayer.getHeight() - 10;
        // The events a system drag sends, in order, ending with the drop and the drag end.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            driver.onDrag(launcher.dragLayer, dragEvent(action, x, y));
        }
        idle();
        assertTrue(accepted[0]);
        assertNotNull(placedWidget(launcher));
        // The extra is removed from the launcher's intent once the drag has been handled.
        assertFalse(launcher.getIntent().hasExtra(WidgetsManager.EXTRA_PIN_DRAG_LISTENER));
    }
}
