/*
 * Checks the home screen of a launcher started with eleven installed apps. It covers the page
 * layout from saved grid and icon-size preferences, page swipes with and without the slide
 * animation, icon taps and the first-run wallpaper. It also covers the broadcasts that change the
 * animation, wallpaper, labels and icons or force a reload, plus edit mode and the calendar date
 * icon. Each test builds its own activity through start, which also drains the main looper. Icons
 * are found by walking the workspace items and matching the component name in each icon's
 * ShortcutItem tag.
 */
package com.dornerio.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.dornerio.launcher3.ioslauncher.IOSLauncher;
import com.iphone.ios15.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ShortcutItem;
import app.theme.ActionUtils;
import app.widget.view.DateIconDrawable;
import run.StartRunner;

/**
 * The home screen's jobs, from IOSLauncher's start with a few apps installed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 11; i++) {
            StartRunner.install("com.example.app" + i, "App " + i);
        }
    }

    private IOSLauncher start() {
        ActivityController<IOSLauncher> controller = Robolectric.buildActivity(IOSLauncher.class).setup();
        // setup runs create through resume; idling the main looper then runs whatever those steps
        // posted, so the workspace holds its icons when returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static List<BubbleTextView> icons(Workspace workspace) {
        List<BubbleTextView> icons = new ArrayList<>();
        // add always returns true, so "&& false" makes the callback return false for every item
        // while still collecting each view.
        workspace.mapOverItems((info, v) -> icons.add((BubbleTextView) v) && false);
        return icons;
    }

    private static BubbleTextView iconOf(Workspace workspace, ComponentName cn) {
        for (BubbleTextView icon : icons(workspace)) {
            if (cn.equals(((ShortcutItem) icon.getTag()).componentName)) {
                return icon;
            }
        }
        // Throws rather than returning null, so a missing icon fails the test with its component
        // name.
        throw new AssertionError("no icon for " + cn);
    }

    /** Draws what the launcher shows next to the start runner's PNGs. */
    private static void drawPng(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The name is used as given, so callers include the .png suffix; the file goes in the run
        // folder beside the stub.dir directory.
        File png = new File(new File(System.getProperty("stub.dir", "target/stub")).getParentFile(), "run/" + name);
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Sends a down, four evenly spaced moves 100 ms apart and an up at 500 ms along the vertical
     * middle. From 900 to 100, for example, the moves pass 700, 500, 300 and 100.
     */
    private static void swipe(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 4, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void homeScreenShowsTheAppsInTheSavedGridAndSwipesBetweenPages() throws Exception {
        // Layout mode 9 and icon sizes {100, 50} are stored before start so that creation reads
        // them; the asserts then expect a 3 by 3 grid.
        ActionUtils.setLayoutMode(context.getSharedPreferences("com.dornerio.launcher3.prefs", Context.MODE_PRIVATE), 9);
        ActionUtils.setIconSizes(context.getSharedPreferences("com.dornerio.launcher3.prefs", Context.MODE_PRIVATE), new int[]{100, 50});
        IOSLauncher launcher = start();
        Workspace workspace = launcher.workspace;

        // Counts every launcher activity the package manager reports, not just the eleven
        // installed in setup.
        int launchable = context.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0).size();
        List<BubbleTextView> icons = icons(workspace);
        assertEquals(launchable, icons.size());
        assertEquals("App 0", iconOf(workspace, new ComponentName("com.example.app0", "com.example.app0.Main")).getText().toString());
        CellLayout firstPage = (CellLayout) workspace.getChildAt(workspace.getFirstAppPage());
        assertEquals(3, firstPage.countX);
        assertEquals(3, firstPage.countY);
        assertEquals(9, firstPage.getShortcutsAndWidgets().getChildCount());
        // Ceiling division by nine icons per page: 11 launchable apps give (11 + 8) / 9 = 2 pages
        // from the first app page on.
        assertEquals((launchable + 8) / 9, workspace.getChildCount() - workspace.getFirstAppPage());
        int half = context.getResources().getDimensionPixelSize(R.dimen.launcher_icon_size_max) / 2;
        // The expected icon size is half of the launcher_icon_size_max dimension, in pixels.
        assertEquals(half, icons.get(0).getIconSize());
        drawPng(launcher.getWindow().getDecorView(), "HomeScreenTest.png");

        // The saved animation flag (off by default): the swipe moves the page at once.
        int first = workspace.getCurrentPage();
        // A right-to-left swipe over 80% of the width advances one page; with no animation,
        // scrollX lands at once on the new index times the page width.
        swipe(workspace, workspace.getWidth() * 0.9f, workspace.getWidth() * 0.1f);
        assertEquals(first + 1, workspace.getCurrentPage());
        assertEquals(workspace.getWidth() * (first + 1), workspace.getScrollX());

        // With the animation on, the page slides there.
        workspace.setIsSwpeAnimation(true);
        swipe(workspace, workspace.getWidth() * 0.1f, workspace.getWidth() * 0.9f);
        assertEquals(first, workspace.getCurrentPage());
        // The reverse swipe changes the current page at once, but the scroll is left to
        // snapAnimator, which only reaches the page after a second of looper time.
        assertTrue(workspace.snapAnimator.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(workspace.getWidth() * first, workspace.getScrollX());
    }

    @Test
    public void tapOnAnIconLaunchesItsApp() {
        IOSLauncher launcher = start();
        ComponentName cn = new ComponentName("com.example.app3", "com.example.app3.Main");
        iconOf(launcher.workspace, cn).performClick();
        // The launch intent, read from the application's shadow, must name the app and carry the
        // launcher category.
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(cn, started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void firstRunSetsTheDefaultWallpaperOnce() throws Exception {
        IOSLauncher launcher = start();
        WallpaperManager wm = WallpaperManager.getInstance(context);
        // Waits up to 100 rounds of 50 ms real sleep plus a looper idle, for wallpaper work that
        // may finish off the main thread.
        for (int i = 0; i < 100 && shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The load_first_app flag is cleared, and the root view's background must be the very
        // drawable held in launcher.wallpaper.
        assertFalse(launcher.preferences.getBoolean("load_first_app", true));
        assertNotNull(launcher.wallpaper);
        assertTrue(launcher.findViewById(R.id.launcher).getBackground() == launcher.wallpaper);
    }

    @Test
    public void broadcastsSetTheSwipeAnimationReloadTheWallpaperAndForceAReload() throws Exception {
        // Storing load_first_app as false before start skips the first-run path, so no wallpaper
        // is loaded until the broadcast.
        context.getSharedPreferences("com.dornerio.launcher3.prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("load_first_app", false).commit();
        IOSLauncher launcher = start();
        assertEquals(null, launcher.wallpaper);
        WallpaperManager.getInstance(context).setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        context.sendBroadcast(new Intent("com.dornerio.launcher3.ACTION_WALLPAPER_CUSTOM_CHANGED"));
        // Broadcast receivers run on the main looper, so each broadcast is followed by an idle
        // before its asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(launcher.wallpaper);

        context.sendBroadcast(new Intent("com.dornerio.launcher3.ACTION_SWIPE_PAGE_IN_WORKSPACE")
                .putExtra("CONFIG_SWIPE_ANIMATION", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.workspace.isSwipeAnimation);

        int before = icons(launcher.workspace).size();
        // Installed after start, so the new app appears only through the force-reload broadcast,
        // which also shows the reload toast.
        ComponentName added = StartRunner.install("com.example.added", "Added");
        context.sendBroadcast(new Intent("com.dornerio.launcher3.ACTION_FORCE_RELOAD_LAUNCHER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.reload_launcher_action), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, icons(launcher.workspace).size());
        assertEquals("Added", iconOf(launcher.workspace, added).getText().toString());
    }

    @Test
    public void renamedLabelsAndChangedIconsReachTheHomeScreenAndTheDatabase() {
        IOSLauncher launcher = start();
        ComponentName cn = new ComponentName("com.example.app1", "com.example.app1.Main");
        BubbleTextView icon = iconOf(launcher.workspace, cn);
        Object oldIcon = icon.icon;

        // Both changes are keyed by the flattened component name; the icon extra is a drawable
        // resource id passed as a Serializable Integer.
        context.sendBroadcast(new Intent("com.dornerio.launcher3.ACTION_LABEL_CHANGED")
                .putExtra("EXTRA_COMPONENT_NAME", cn.flattenToString()).putExtra("EXTRA_APP_LABEL", "Renamed"));
        context.sendBroadcast(new Intent("com.dornerio.launcher3.ACTION_ICON_CHANGED")
                .putExtra("EXTRA_COMPONENT_NAME", cn.flattenToString())
                .putExtra("EXTRA_ICON_ID", (java.io.Serializable) Integer.valueOf(R.drawable.calendar_icon)));
        shadowOf(Looper.getMainLooper()).idle();

        // The icon is looked up again, and its drawable must be a different object from the one
        // held before the broadcasts.
        icon = iconOf(launcher.workspace, cn);
        assertEquals("Renamed", icon.getText().toString());
        assertNotSame(oldIcon, icon.icon);

        // LabelChangeActivity reads the same table; the change survives a reload.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("app_icons.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.query("icons", null, "componentName = ?", new String[]{cn.flattenToString()}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Renamed", c.getString(c.getColumnIndexOrThrow("label")));
            assertTrue(c.getBlob(c.getColumnIndexOrThrow("icon")).length > 0);
        }
        // No idle follows forceReload, yet the label is still Renamed right after it.
        launcher.model.forceReload();
        assertEquals("Renamed", iconOf(launcher.workspace, cn).getText().toString());
    }

    @Test
    public void longPressEntersEditModeAndBackOrATapOnEmptySpaceLeavesIt() {
        IOSLauncher launcher = start();
        Workspace workspace = launcher.workspace;
        List<BubbleTextView> icons = icons(workspace);
        icons.get(0).performLongClick();
        // A long press puts the workspace in action mode 2, and other icons report editing too;
        // leaving returns the mode to 0.
        assertEquals(2, workspace.getActionMode());
        assertTrue(icons.get(1).isEditing());

        launcher.onBackPressed();
        assertEquals(0, workspace.getActionMode());
        assertFalse(icons.get(1).isEditing());
        // Back while editing only leaves edit mode; the activity does not finish.
        assertFalse(launcher.isFinishing());

        icons.get(0).performLongClick();
        long t = SystemClock.uptimeMillis();
        // A down and up at (5, 5), sent straight to the workspace's onTouchEvent, act as a tap on
        // empty space that ends edit mode.
        workspace.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        workspace.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(0, workspace.getActionMode());
        assertFalse(icons.get(1).isEditing());
    }

    @Test
    public void calendarAppShowsTodaysDate() {
        // Installed with the calendar category before start; only this app's icon is a
        // DateIconDrawable, while a plain app's is not.
        ComponentName calendar = StartRunner.install("com.example.calendar", "Calendar", Intent.CATEGORY_APP_CALENDAR);
        IOSLauncher launcher = start();
        assertTrue(iconOf(launcher.workspace, calendar).icon instanceof DateIconDrawable);
        assertFalse(iconOf(launcher.workspace, new ComponentName("com.example.app0", "com.example.app0.Main")).icon
                instanceof DateIconDrawable);
    }
}
