/*
 * Coordinates one drag at a time. A touch drag starts in startDrag, which snapshots the view into
 * a bitmap copy and hides the original; a framework drag starts in startSystemDrag, which uses the
 * given view and installs a SystemDragDriver. Both go through begin, which cancels any running
 * drag and adds the drag view to the drag layer. Each move repositions the view, closes popups
 * past a distance, sends enter, over and exit to the target under the point and arms a page switch
 * at workspace edges. Drop and cancel both end in endDrag, which clears all drag state and reports
 * to the source.
 */
package app.pinning;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dornerio.launcher3.CellLayout;
import com.dornerio.launcher3.Workspace;

import app.FloatingView;
import app.WidgetTarget;
import app.launcher.Launcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a drag: a copy of the dragged view follows the finger over the drag layer, the drop target
 * under it is told, and holding it at a page edge switches the workspace page.
 */
public class DragController implements DragDriver.EventListener {

    /** Something an item can be dropped on; its hit rect is in drag layer coordinates. */
    public interface DropTarget {
        boolean isDropEnabled();

        void getHitRect(Rect outRect);

        /**
         * Asked only on drop; a false result sends the target onDragExit instead of onDrop.
         */
        boolean acceptDrop(DragObject d);

        void onDragEnter(DragObject d);

        void onDragOver(DragObject d);

        void onDragExit(DragObject d);

        void onDrop(DragObject d);
    }

    /** Where a drag starts; told how the drop ended. */
    public interface DragSource {
        void onDropCompleted(View target, DragObject d, boolean success);
    }

    /** The item being dragged and where it is. */
    public static class DragObject {
        /**
         * Current point in drag layer coordinates.
         */
        public float x, y;
        public float startX, startY;
        /**
         * Distance from the drag view's top-left corner to the touch point, so the view keeps the
         * same spot under the finger.
         */
        public int xOffset, yOffset;
        /**
         * Null refuses any drop in onDragDrop, whatever the target.
         */
        public WidgetTarget dragInfo;
        public View originalView;
        public View dragView;
        public DragSource dragSource;
        /**
         * Set only by cancelDrag, so a source can tell a cancel from a refused drop.
         */
        public boolean cancelled;
    }

    /** Milliseconds an item is held at a page edge before the page switches. */
    public static final int PAGE_SWITCH_DELAY = 500;
    /** Distance the finger moves before an open popup closes. */
    public static final int POPUP_CLOSE_DISTANCE = 20;

    public final Launcher launcher;
    /**
     * Searched from the end, so a target added later wins where hit rects overlap.
     */
    public final List<DropTarget> dropTargets = new ArrayList<>();
    /**
     * Non-null only during a system drag; while set, touch and framework events go to it.
     */
    public DragDriver driver;
    public DragObject dragObject;
    /**
     * The target that last got onDragEnter, so moving to another target can send it onDragExit.
     */
    public DropTarget lastDropTarget;
    public PageSwitchListener pageSwitch;
    /**
     * Created lazily in findDropTarget and used when no registered target is hit.
     */
    public WorkspaceDropTarget workspaceTarget;
    /**
     * Reused for every hit test instead of allocating a Rect per move.
     */
    private final Rect hitRect = new Rect();

    public DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    public boolean isDragging() {
        return dragObject != null;
    }

    public void addDropTarget(DropTarget target) {
        if (!dropTargets.contains(target)) {
            dropTargets.add(target);
        }
    }

    public void removeDropTarget(DropTarget target) {
        dropTargets.remove(target);
    }

    /**
     * Starts a touch drag of view at the touch point x, y (drag layer coordinates).
     */
    public DragObject startDrag(View view, WidgetTarget info, DragSource source, float x, float y) {
        Rect bounds = new Rect();
        // Bounds in drag layer coordinates give the copy's size and the finger offset.
        launcher.dragLayer.getDescendantRect(view, bounds);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Undoing the scroll draws the visible part of a scrolled view rather than its origin.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        ImageView copy = new ImageView(launcher);
        copy.setImageBitmap(bitmap);
        copy.setLayoutParams(new FrameLayout.LayoutParams(bounds.width(), bounds.height()));
        // Example: a touch at (300, 520) on a view whose bounds start at (260, 480) gives offsets
        // (40, 40).
        DragObject d = begin(copy, info, source, x, y, (int) (x - bounds.left), (int) (y - bounds.top));
        d.originalView = view;
        // Hidden, not removed, so endDrag can show it again whether the drop succeeds or not.
        view.setVisibility(View.INVISIBLE);
        return d;
    }

    /**
     * Starts a drag driven by framework drag events, as for an item pinned from another app.
     */
    public DragObject startSystemDrag(View dragView, WidgetTarget info, DragSource source, float x, float y) {
        ViewGroup.LayoutParams lp = dragView.getLayoutParams();
        // The finger is put at the drag view's centre; the layout params need explicit sizes,
        // since wrap and match values are negative.
        DragObject d = begin(dragView, info, source, x, y, lp.width / 2, lp.height / 2);
        // Installed after begin, because a cancel inside begin clears driver.
        driver = new SystemDragDriver(this);
        return d;
    }

    private DragObject begin(View dragView, WidgetTarget info, DragSource source, float x, float y,
                             int xOffset, int yOffset) {
        if (dragObject != null) {
            cancelDrag();
        }
        if (pageSwitch == null) {
            pageSwitch = new PageSwitchListener(launcher);
        }
        DragObject d = new DragObject();
        d.dragInfo = info;
        d.dragSource = source;
        d.dragView = dragView;
        d.x = d.startX = x;
        d.y = d.startY = y;
        d.xOffset = xOffset;
        d.yOffset = yOffset;
        dragObject = d;
        launcher.dragLayer.addView(dragView);
        // An initial move places the view and sends onDragEnter to the target under the start
        // point.
        onDragMove(x, y);
        return d;
    }

    private void moveDragView(DragObject d) {
        // Example: x 300 with offset 40 puts the view's left edge at 300 - 40 = 260.
        d.dragView.setTranslationX(d.x - d.xOffset);
        d.dragView.setTranslationY(d.y - d.yOffset);
    }

    /** Touch events the drag layer hands on while a drag runs. */
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragObject == null) {
            return false;
        }
        if (driver != null) {
            return driver.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                onDragMove(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                // A last move before the drop, so the target sees the release point through
                // onDragOver before the drop.
                onDragMove(ev.getX(), ev.getY());
                onDragDrop(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return true;
    }

    /** Framework drag events, handed on to the system drag driver. */
    public boolean onDragEvent(DragEvent event) {
        // False when no system drag driver is installed.
        return driver != null && driver.onDragEvent(event);
    }

    @Override
    public void onDragMove(float x, float y) {
        DragObject d = dragObject;
        if (d == null) {
            return;
        }
        d.x = x;
        d.y = y;
        moveDragView(d);
        // The 20 dp threshold is scaled by density: at density 3 the finger must be more than 60
        // pixels from the start, and the close repeats on each later move past it.
        if (Math.hypot(x - d.startX, y - d.startY) > POPUP_CLOSE_DISTANCE * launcher.getResources().getDisplayMetrics().density) {
            FloatingView.closeOpenViews(launcher, false, FloatingView.TYPE_POPUP);
        }
        DropTarget target = findDropTarget(x, y);
        // Enter and exit go out only when the target under the finger changes; onDragOver goes out
        // on every move.
        if (target != lastDropTarget) {
            if (lastDropTarget != null) {
                lastDropTarget.onDragExit(d);
            }
            if (target != null) {
                target.onDragEnter(d);
            }
            lastDropTarget = target;
        }
        if (target != null) {
            target.onDragOver(d);
        }
        checkPageSwitch(target, x);
    }

    /** Arms the page switch while the item is held at the left or right edge of the workspace. */
    private void checkPageSwitch(DropTarget target, float x) {
        Workspace workspace = launcher.workspace;
        // Page switching applies only over the workspace fallback target; any other target, or no
        // workspace, disarms it.
        if (workspace == null || target != workspaceTarget) {
            pageSwitch.alarm.cancelAlarm();
            return;
        }
        // The edge zone is a twelfth of the drag layer width: on 1080 pixels, x below 90 aims at
        // the previous page and above 990 at the next.
        int edge = launcher.dragLayer.getWidth() / 12;
        int page = workspace.getCurrentPage();
        if (x < edge) {
            page--;
        } else if (x > launcher.dragLayer.getWidth() - edge) {
            page++;
        } else {
            pageSwitch.alarm.cancelAlarm();
            return;
        }
        // Pages past either end, and children that are not CellLayouts, arm nothing and leave a
        // pending alarm as it is.
        if (page >= 0 && page < workspace.getChildCount() && workspace.getChildAt(page) instanceof CellLayout) {
            CellLayout cellLayout = (CellLayout) workspace.getChildAt(page);
            // Rearming only for a new page or an expired alarm keeps the 500 ms delay counting
            // while the item is held at the edge, instead of restarting on every move.
            if (pageSwitch.cellLayout != cellLayout || !pageSwitch.alarm.alarmPending()) {
                pageSwitch.cellLayout = cellLayout;
                pageSwitch.alarm.setAlarm(PAGE_SWITCH_DELAY);
            }
        }
    }

    private DropTarget findDropTarget(float x, float y) {
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = dropTargets.get(i);
            if (target.isDropEnabled()) {
                target.getHitRect(hitRect);
                if (hitRect.contains((int) x, (int) y)) {
                    return target;
                }
            }
        }
        // Any point outside the registered targets falls to the workspace when one exists, so null
        // comes back only without a workspace.
        if (launcher.workspace != null) {
            if (workspaceTarget == null) {
                workspaceTarget = new WorkspaceDropTarget(launcher);
            }
            return workspaceTarget;
        }
        return null;
    }

    @Override
    public void onDragDrop(float x, float y) {
        DragObject d = dragObject;
        if (d == null) {
            return;
        }
        d.x = x;
        d.y = y;
        DropTarget target = findDropTarget(x, y);
        // The previous target gets its exit when the drop lands elsewhere; the drop target itself
        // gets onDrop, or onDragExit if it refuses.
        if (lastDropTarget != null && lastDropTarget != target) {
            lastDropTarget.onDragExit(d);
        }
        boolean accepted = target != null && d.dragInfo != null && target.acceptDrop(d);
        if (accepted) {
            target.onDrop(d);
        } else if (target != null) {
            target.onDragExit(d);
        }
        // The source gets the target as a View, or the workspace when the target is not a View or
        // is null.
        endDrag(d, target instanceof View ? (View) target : launcher.workspace, accepted);
    }

    @Override
    public void cancelDrag() {
        DragObject d = dragObject;
        if (d == null) {
            return;
        }
        d.cancelled = true;
        if (lastDropTarget != null) {
            lastDropTarget.onDragExit(d);
        }
        // A cancel reports no target and no success.
        endDrag(d, null, false);
    }

    private void endDrag(DragObject d, View target, boolean success) {
        // State is cleared before the source is called, so a source that starts a new drag in
        // onDropCompleted starts from a reset controller.
        dragObject = null;
        lastDropTarget = null;
        driver = null;
        if (pageSwitch != null) {
            pageSwitch.alarm.cancelAlarm();
            pageSwitch.cellLayout = null;
        }
        launcher.dragLayer.removeView(d.dragView);
        if (d.originalView != null) {
            d.originalView.setVisibility(View.VISIBLE);
        }
        if (d.dragSource != null) {
            d.dragSource.onDropCompleted(target, d, success);
        }
    }
}
