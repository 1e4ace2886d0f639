/*
 * Robolectric tests that install six fake apps, start IOSLauncher and drive its drag layer with
 * synthetic touch events, idling the paused main looper so long presses, edge paging and folder
 * animations can run. Helpers turn grid cells and views into drag-layer coordinates, and drag
 * presses, waits out the long press, moves through each point and lifts at the last. The tests
 * expect app icons at cells (0,0), (1,0) and (2,0) of the current page. makeFolder is the shared
 * first step of three tests: it drops the app at (1,0) onto the one at (0,0) and returns the
 * FolderIcon that replaces them.
 */
package com.dornerio.launcher3.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;


import com.dornerio.launcher3.BubbleTextView;
import com.dornerio.launcher3.CellLayout;
import com.dornerio.launcher3.ioslauncher.IOSLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.ShortcutItem;
import app.pinning.BaseDragListener;
import app.views.DragLayerFrame;
import run.StartRunner;

/**
 * The drag and folder jobs of issue 4, driven by touch events on the drag layer from IOSLauncher's start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderJobsTest {
    private IOSLauncher launcher;
    /**
     * Every touch goes to this view, and all coordinates the helpers build are relative to it.
     */
    private DragLayerFrame dragLayer;
    /**
     * Event clock, seeded in setUp and advanced 20 ms per touch, so each event is stamped later
     * than the one before.
     */
    private long time;

    @Before
    public void setUp() {
        // Apps com.example.app0 to com.example.app5 are installed before the activity is built, so
        // the launcher finds them when it starts.
        for (int i = 0; i < 6; i++) {
            StartRunner.install("com.example.app" + i, "App " + i);
        }
        // setup() takes the activity through create, start and resume, so its views exist before
        // the first touch.
        launcher = Robolectric.buildActivity(IOSLauncher.class).setup().get();
        dragLayer = launcher.dragLayer;
        // Lets the work the launcher posted during start-up run before the clock is read.
        idle(100);
        time = SystemClock.uptimeMillis();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by the given time and runs every task that falls due,
        // which is how timeouts and animations progress in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(int action, float[] at) {
        time += 20;
        // Down time and event time are both set to the current clock, and meta state is 0.
        dragLayer.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0], at[1], 0));
    }

    private float[] centre(View v) {
        Rect r = new Rect();
        // The view's bounds as filled in by dragLayer.getDescendantRect, which are the frame of
        // every coordinate passed to touch.
        dragLayer.getDescendantRect(v, r);
        return new float[]{r.exactCenterX(), r.exactCenterY()};
    }

    /** Presses on the view until the long press fires, then moves to each point and lifts there. */
    private void drag(View from, float[]... to) {
        touch(MotionEvent.ACTION_DOWN, centre(from));
        // One second of idle is longer than Android's long-press timeout, so the drag has started
        // before the first move.
        idle(1000);
        for (float[] p : to) {
            touch(MotionEvent.ACTION_MOVE, p);
            idle(20);
        }
        // The lift reuses the last point, so at least one point must be given, or this throws
        // ArrayIndexOutOfBoundsException.
        touch(MotionEvent.ACTION_UP, to[to.length - 1]);
        idle(1000);
    }

    private void tap(float[] at) {
        touch(MotionEvent.ACTION_DOWN, at);
        touch(MotionEvent.ACTION_UP, at);
        idle(1000);
    }

    private CellLayout page() {
        // at() and cellCentre() both read this, so they follow whatever page the workspace shows.
        return (CellLayout) launcher.workspace.getChildAt(launcher.workspace.getCurrentPage());
    }

    private View at(int x, int y) {
        return page().getChildAt(x, y);
    }

    private float[] cellCentre(int x, int y) {
        Rect r = new Rect();
        dragLayer.getDescendantRect(page().getShortcutsAndWidgets(), r);
        int w = page().getShortcutsAndWidgets().cellWidth, h = page().getShortcutsAndWidgets().cellHeight;
        // For cell (2,3) with 100 by 120 px cells and the grid at left 10, top 50, this gives (10
        // + 2.5 × 100, 50 + 3.5 × 120) = (260, 470).
        return new float[]{r.left + (x + 0.5f) * w, r.top + (y + 0.5f) * h};
    }

    private FolderIcon makeFolder() {
        View a = at(1, 0), b = at(0, 0);
        drag(a, cellCentre(0, 0));
        // If the drop made no folder, this cast throws ClassCastException and the calling test
        // fails.
        FolderIcon icon = (FolderIcon) at(0, 0);
        idle(100);
        return icon;
    }

    @Test
    public void dragMovesAnIconSwitchesPageAtTheEdgeAndCancelPutsItBack() {
        View icon = at(0, 0);
        ShortcutItem item = (ShortcutItem) icon.getTag();
        drag(icon, cellCentre(2, 3));
        assertSame(icon, at(2, 3));
        assertNull(at(0, 0));
        assertEquals(3, item.cellY);
        // The drop leaves the workspace in action mode 2, the value the folder test sets to enter
        // edit mode.
        assertEquals(2, launcher.workspace.getActionMode());
        assertFalse(launcher.dragController.isDragging());

        // Held at the right edge, the workspace goes to the next page; cancel puts the icon back.
        launcher.workspace.addPage();
        int page = launcher.workspace.getCurrentPage();
        // Only a down is sent, so the drag is still running for the checks below.
        touch(MotionEvent.ACTION_DOWN, centre(icon));
        idle(1000);
        assertTrue(launcher.dragController.isDragging());
        // The drag view shows the icon as the page did: its centre is not transparent.
        Bitmap shown = ((BitmapDrawable) ((ImageView) launcher.dragController.dragObject.dragView).getDrawable()).getBitmap();
        // The sampled pixel lies at the horizontal centre and at the top padding plus half the
        // icon size, the middle of the icon image.
        assertNotEquals(0, Color.alpha(shown.getPixel(shown.getWidth() / 2,
                icon.getPaddingTop() + ((BubbleTextView) icon).getIconSize() / 2)));
        // Two pixels inside the right edge at half height.
        float[] edge = {dragLayer.getWidth() - 2, dragLayer.getHeight() / 2f};
        touch(MotionEvent.ACTION_MOVE, edge);
        idle(700);
        assertEquals(page + 1, launcher.workspace.getCurrentPage());
        touch(MotionEvent.ACTION_CANCEL, edge);
        assertFalse(launcher.dragController.isDragging());
        assertEquals(View.VISIBLE, icon.getVisibility());
        // at() reads the current page, so the test returns to the first page before looking for
        // the icon.
        launcher.workspace.setCurrentPage(page);
        assertSame(icon, at(2, 3));

        // A system drag (as from another app) reaches the same controller through SystemDragDriver.
        BaseDragListener listener = new BaseDragListener(new Rect(0, 0, 40, 40), 40, 40);
        listener.dragItem = new ShortcutItem("Pinned", null, new ComponentName("com.example.app1", "Pinned"));
        listener.attach(launcher, false);
        float[] free = cellCentre(3, 3);
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION,
                DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            // DragEvent offers no public way to set these values, so the hidden obtain() and its
            // private fields are reached by reflection.
            DragEvent event = ReflectionHelpers.callStaticMethod(DragEvent.class, "obtain");
            ReflectionHelpers.setField(event, "mAction", action);
            ReflectionHelpers.setField(event, "mX", free[0]);
            ReflectionHelpers.setField(event, "mY", free[1]);
            // Each of the four events must be accepted, except DRAG_ENDED, whose return value is
            // ignored.
            assertTrue(listener.onDrag(dragLayer, event) || action == DragEvent.ACTION_DRAG_ENDED);
        }
        // The dropped item ends up as the tag of the view in free cell (3,3).
        assertSame(listener.dragItem, at(3, 3).getTag());
        assertFalse(launcher.dragController.isDragging());
    }

    @Test
    public void droppingAnAppOnAnotherMakesAFolderAndOnAFolderAddsToIt() {
        FolderIcon icon = makeFolder();
        assertEquals(2, icon.info.contents.size());
        assertTrue(icon.getLayoutRule().getIconScale() > 0);
        assertTrue(icon.getLayoutRule().width > 0);
        // Dropping the third app on the folder icon adds it instead of making a second folder.
        drag(at(2, 0), centre(icon));
        assertEquals(3, icon.info.contents.size());
        assertNull(at(2, 0));
        assertEquals(3, icon.getPreviewItems().size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void tapOpensTheFolderAnimatedAndOutsideOrBackClosesIt() throws Exception {
        FolderIcon icon = makeFolder();
        // Back is pressed first because the drop in makeFolder leaves the workspace in action mode
        // 2, as the first test shows.
        launcher.onBackPressed();
        tap(centre(icon));
        Folder folder = icon.folder;
        assertSame(dragLayer, folder.getParent());
        assertTrue(folder.isOpen);
        // A scale of 1 after tap's one-second idle means the opening animation has finished.
        assertEquals(1f, folder.getScaleX(), 0.001f);
        assertEquals(2, folder.content.getItemCount());
        // Each cell holds the whole icon and label.
        BubbleTextView item = icon.getPreviewItems().get(0);
        int cellHeight = item.getHeight();
        // Height spec 0 is UNSPECIFIED, so the measured height is the height the icon and label
        // need; the cell must be at least that tall.
        item.measure(View.MeasureSpec.makeMeasureSpec(item.getWidth(), View.MeasureSpec.EXACTLY), 0);
        assertTrue(cellHeight >= item.getMeasuredHeight());
        // A tap between the name and the items reaches nothing beneath the folder.
        Rect name = new Rect();
        dragLayer.getDescendantRect(folder.nameEditor, name);
        // Two pixels below the name editor.
        tap(new float[]{name.exactCenterX(), name.bottom + 2});
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // With the default stub.dir this writes target/run/folder_open.png, for looking at by
        // hand.
        File png = new File(new File(System.getProperty("stub.dir", "target/stub")).getParentFile(), "run/folder_open.png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(dragLayer.getWidth(), dragLayer.getHeight(), Bitmap.Config.ARGB_8888);
        dragLayer.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        folder.nameEditor.requestFocus();
        idle(100);
        assertTrue(folder.hintCleared);
        assertEquals("", folder.nameEditor.getHint().toString());

        BubbleTextView app = icon.getPreviewItems().get(0);
        tap(centre(app));
        assertEquals(((ShortcutItem) app.getTag()).componentName, shadowOf(launcher).getNextStartedActivity().getComponent());

        // A point near the top-left corner, outside the open folder.
        tap(new float[]{2, 2});
        assertNull(folder.getParent());
        assertTrue(folder.closed);

        // In edit mode the open folder's icons jiggle; back closes it.
        launcher.workspace.setActionMode(2);
        tap(centre(icon));
        assertTrue(icon.getPreviewItems().get(0).isEditing());
        launcher.onBackPressed();
        // The second's idle gives the closing animation time to remove the folder from the drag
        // layer.
        idle(1000);
        assertNull(folder.getParent());
    }

    @Test
    public void appsDraggedOutOfAFolderGoOnThePageAndTheLastOneReplacesIt() {
        FolderIcon icon = makeFolder();
        drag(at(2, 0), centre(icon));
        tap(centre(icon));
        Folder folder = icon.folder;

        // Reordering inside the folder: the first app is dropped on the second's cell.
        BubbleTextView first = icon.getPreviewItems().get(0);
        ShortcutItem firstItem = (ShortcutItem) first.getTag();
        // Dropping the first app on the second's cell moves it to index 1 in both the folder's
        // data and its views.
        drag(first, centre(icon.getPreviewItems().get(1)));
        assertSame(firstItem, folder.info.contents.get(1));
        assertSame(firstItem, icon.getPreviewItems().get(1).getTag());

        // Out of the folder onto the empty cell (2, 3).
        drag(icon.getPreviewItems().get(0), new float[]{2, 2}, cellCentre(2, 3));
        assertEquals(2, folder.getItemCount());
        assertNull(folder.getParent());
        assertTrue(at(2, 3).getTag() instanceof ShortcutItem);

        tap(centre(icon));
        // Taken before the drag: once the app at index 0 leaves, this is the only app left in the
        // folder.
        ShortcutItem last = (ShortcutItem) icon.getPreviewItems().get(1).getTag();
        drag(icon.getPreviewItems().get(0), new float[]{2, 2}, cellCentre(1, 3));
        idle(1000);
        assertNull(icon.getParent());
        // The remaining app's item records the cell it was given on the page, and the view there
        // carries it.
        assertSame(last, at(last.cellX, last.cellY).getTag());
    }
}
