/*
 * Exercises the launcher's search pane and notification popup by feeding synthetic touch events to
 * a launcher started with ten installed apps. Setup installs the apps, builds the activity, and
 * records a clock that each synthetic event moves forward by 20 ms, so events from different
 * helpers keep rising times. Tests open the search with a downward swipe, then type queries and
 * tap, pull and long-press the results. They also drive a popup built from two notifications
 * posted through the notification listener's shadow, and save two screens as PNG files.
 */
package com.dornerio.launcher.searchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.launcher3.CellLayout;
import com.dornerio.launcher3.ioslauncher.IOSLauncher;
import com.iphone.ios15.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.FloatingView;
import app.ShortcutItem;
import app.launcher.notification.FooterContainer;
import app.launcher.notification.NotificationListener;
import app.views.DragLayerFrame;
import run.StartRunner;

/**
 * The search and notification popup jobs of issue 10, from IOSLauncher's start with ten apps added.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobsTest {
    private Context context;
    private IOSLauncher launcher;
    private DragLayerFrame dragLayer;
    /**
     * Event time shared by touch, tap and openSearch; it starts at uptime after setup and only
     * grows, keeping each gesture's events in order.
     */
    private long time;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 10; i++) {
            StartRunner.install("com.example.app" + i, "App " + i);
        }
        launcher = Robolectric.buildActivity(IOSLauncher.class).setup().get();
        dragLayer = launcher.dragLayer;
        // Lets layout and posted start-up work finish before any test measures view positions.
        idle(100);
        time = SystemClock.uptimeMillis();
    }

    private static ComponentName app(int i) {
        // Matches the names the install loop produces; for example app(3) is com.example.app3 with
        // activity com.example.app3.Main.
        return new ComponentName("com.example.app" + i, "com.example.app" + i + ".Main");
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(View target, int action, float x, float y) {
        time += 20;
        // Coordinates are in the target view's own space, and the event is dispatched
        // synchronously before this returns.
        target.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    private float[] centre(View v) {
        Rect r = new Rect();
        // Maps the view's bounds into drag-layer coordinates, so the centre can be fed to touch on
        // the drag layer.
        dragLayer.getDescendantRect(v, r);
        return new float[]{r.exactCenterX(), r.exactCenterY()};
    }

    private void tap(View v) {
        float[] c = centre(v);
        touch(dragLayer, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(dragLayer, MotionEvent.ACTION_UP, c[0], c[1]);
        // Half a second of looper time lets click handling and any animation it starts settle.
        idle(500);
    }

    private static void png(View view, String name) throws Exception {
        // Writes into a run folder beside the directory named by the stub.dir property; with the
        // default target/stub, the file is target/run/<name>.png.
        File png = new File(new File(System.getProperty("stub.dir", "target/stub")).getParentFile(), "run/" + name + ".png");
        png.getParentFile().mkdirs();
        // The view must already be laid out, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private SearchViewLayout openSearch() {
        float x = dragLayer.getWidth() / 2f;
        // A 150-pixel downward drag from near the top, centred horizontally, is the gesture that
        // opens the search; 200 ms of idle lets the opening finish.
        touch(dragLayer, MotionEvent.ACTION_DOWN, x, 100);
        touch(dragLayer, MotionEvent.ACTION_MOVE, x, 200);
        touch(dragLayer, MotionEvent.ACTION_UP, x, 250);
        idle(200);
        return launcher.appsContainer;
    }

    @Test
    public void swipeDownOpensSearchThatFiltersLaunchesAndDragsApps() throws Exception {
        SearchViewLayout search = openSearch();
        assertTrue(search.isOpen());
        RecyclerView results = search.findViewById(R.id.search_results);

        // The mixed-case query still matches all ten "App n" labels, so the match ignores case.
        search.searchField.setText("aPp");
        idle(200);
        // All ten apps match, but the list shows eight until the more button is clicked, which
        // expands it to ten.
        assertEquals(10, search.searchResults.size());
        assertEquals(8, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.showMoreButton.getVisibility());
        png(launcher.getWindow().getDecorView(), "search_results");
        search.showMoreButton.performClick();
        assertEquals(10, results.getAdapter().getItemCount());

        // Only the label "App 3" contains "app 3", so one row remains and the more button hides.
        search.searchField.setText("app 3");
        idle(200);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(View.GONE, search.showMoreButton.getVisibility());
        tap(results.getChildAt(0));
        assertEquals(app(3), shadowOf(launcher).getNextStartedActivity().getComponent());

        // Pulled down at the top, the results stretch and spring back.
        View pane = (View) results.getParent();
        // These coordinates are local to the pane, because the events go straight to it; the
        // 110-pixel drag down from the top should stretch the list.
        touch(pane, MotionEvent.ACTION_DOWN, 50, 10);
        touch(pane, MotionEvent.ACTION_MOVE, 50, 60);
        touch(pane, MotionEvent.ACTION_MOVE, 50, 120);
        assertTrue(results.getTranslationY() > 0);
        touch(pane, MotionEvent.ACTION_UP, 50, 120);
        idle(500);
        // After release and half a second, the translation is back to zero within 0.01.
        assertEquals(0f, results.getTranslationY(), 0.01f);

        // A long press drags the app out of the search onto a free cell of the page.
        CellLayout page = (CellLayout) launcher.workspace.getChildAt(launcher.workspace.getCurrentPage());
        int before = page.getShortcutsAndWidgets().getChildCount();
        float[] c = centre(results.getChildAt(0));
        touch(dragLayer, MotionEvent.ACTION_DOWN, c[0], c[1]);
        // Holding the press for a second with no up counts as a long press, which closes the
        // search and starts a drag.
        idle(1000);
        assertFalse(search.isOpen());
        assertTrue(launcher.dragController.isDragging());
        Rect r = new Rect();
        dragLayer.getDescendantRect(page.getShortcutsAndWidgets(), r);
        // Aims at the centre of the page's bottom-right cell, so the drop should land at column
        // countX-1 and row countY-1.
        float y = r.bottom - page.getShortcutsAndWidgets().cellHeight / 2f;
        float x = r.right - page.getShortcutsAndWidgets().cellWidth / 2f;
        touch(dragLayer, MotionEvent.ACTION_MOVE, x, y);
        touch(dragLayer, MotionEvent.ACTION_UP, x, y);
        idle(500);
        assertEquals(before + 1, page.getShortcutsAndWidgets().getChildCount());
        // The dropped shortcut's tag names app 3, the one left in the results.
        assertEquals(app(3), ((ShortcutItem) page.getChildAt(page.countX - 1, page.countY - 1).getTag()).componentName);

        // Clearing the text resets the search.
        search = openSearch();
        search.searchField.setText("app");
        // Emptying the text must clear the results and hide the results pane, not keep the
        // previous matches.
        search.searchField.setText("");
        idle(100);
        assertTrue(search.searchResults.isEmpty());
        assertEquals(View.GONE, search.findViewById(R.id.search_results_pane).getVisibility());
    }

    @Test
    public void aQueryThatMatchesNothingShowsNoApps() {
        SearchViewLayout search = openSearch();
        search.searchField.setText("zzz");
        idle(100);
        assertTrue(search.searchResults.isEmpty());
        // A query with no match gives zero adapter rows, shows the no-results view and hides the
        // more button.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.search_results)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.noResults.getVisibility());
        assertEquals(View.GONE, search.showMoreButton.getVisibility());
    }

    @Test
    public void longPressOnAnAppWithNotificationsShowsThemAndATapOpensOne() throws Exception {
        // The two notifications are added through the shadow before onListenerConnected, so they
        // are already active when the listener connects.
        NotificationListener listener = Robolectric.buildService(NotificationListener.class).create().get();
        for (int id = 1; id <= 2; id++) {
            // Request codes 1 and 2 keep the two PendingIntents distinct; both open app1's main
            // activity.
            PendingIntent open = PendingIntent.getActivity(context, id, new Intent().setComponent(app(1)),
                    PendingIntent.FLAG_IMMUTABLE);
            Notification n = new Notification.Builder(context, "news").setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Message " + id).setContentIntent(open).setAutoCancel(true).build();
            shadowOf(listener).addActiveNotification("com.example.app1", id, n);
        }
        listener.onListenerConnected();

        View icon = null;
        CellLayout page = (CellLayout) launcher.workspace.getChildAt(launcher.workspace.getCurrentPage());
        // Scans only the current page's icons for app1, so the test assumes app1 was placed on
        // that page.
        for (int i = 0; i < page.getShortcutsAndWidgets().getChildCount(); i++) {
            View v = page.getShortcutsAndWidgets().getChildAt(i);
            if (app(1).equals(((ShortcutItem) v.getTag()).componentName)) {
                icon = v;
            }
        }
        float[] c = centre(icon);
        touch(dragLayer, MotionEvent.ACTION_DOWN, c[0], c[1]);
        // The release comes after the one-second hold, and the popup is then looked up as the open
        // floating view of the popup type.
        idle(1000);
        touch(dragLayer, MotionEvent.ACTION_UP, c[0], c[1]);
        idle(200);
        FooterContainer popup = (FooterContainer) FloatingView.getOpenView(launcher, FloatingView.TYPE_POPUP);
        assertNotNull(popup);
        LinearLayout row = popup.findViewById(R.id.icon_row);
        // The row holds one child per active notification, two here.
        assertEquals(2, row.getChildCount());
        png(launcher.getWindow().getDecorView(), "notification_popup");
        // A tap inside the popup on none of its icons reaches nothing beneath it.
        tap(popup.header);
        assertNull(shadowOf(launcher.getApplication()).getNextStartedActivity());
        assertSame(popup, FloatingView.getOpenView(launcher, FloatingView.TYPE_POPUP));

        tap(row.getChildAt(0));
        // Tapping the first notification starts app1, and both the row and the listener's list
        // drop to one entry.
        assertEquals(app(1), shadowOf(launcher.getApplication()).getNextStartedActivity().getComponent());
        assertEquals(1, row.getChildCount());
        assertEquals(1, NotificationListener.getNotificationsFor("com.example.app1").size());
        tap(row.getChildAt(0));
        // Using the last notification empties the row and hides the footer, while the popup itself
        // stays open.
        assertEquals(0, row.getChildCount());
        assertEquals(View.GONE, popup.footer.getVisibility());
        assertSame(popup, FloatingView.getOpenView(launcher, FloatingView.TYPE_POPUP));
        // A down at (2, 2), near the drag layer's corner and outside the popup, closes it.
        touch(dragLayer, MotionEvent.ACTION_DOWN, 2, 2);
        assertNull(FloatingView.getOpenView(launcher, FloatingView.TYPE_POPUP));
    }
}
