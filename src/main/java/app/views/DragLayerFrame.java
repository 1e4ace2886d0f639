package app.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * The layer over the workspace that holds dragged views, open folders and sheets.
 */
public class DragLayerFrame extends FrameLayout {
    public DragLayerFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the bounds of the descendant, in this layer's coordinates, into r and returns the
     * descendant's scale relative to this layer.
     */
    public float getDescendantRect(View descendant, Rect r) {
        float[] point = {0f, 0f};
        float scale = 1f;
        View v = descendant;
        // Walks up to this layer adding each view's offset and transform; it stops at the root if
        // the view is not a descendant.
        while (v != this && v != null) {
            v.getMatrix().mapPoints(point);
            point[0] += v.getLeft();
            point[1] += v.getTop();
            // Width and height both use the x scale.
            scale *= v.getScaleX();
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
            if (v != null) {
                // A parent's scroll shifts its children, so it is subtracted.
                point[0] -= v.getScrollX();
                point[1] -= v.getScrollY();
            }
        }
        // Top-left 10.4, 20.6 with scale 0.5 on a 100x80 view gives 10, 21, 60, 61.
        r.set(Math.round(point[0]), Math.round(point[1]),
                Math.round(point[0] + descendant.getWidth() * scale),
                Math.round(point[1] + descendant.getHeight() * scale));
        return scale;
    }

    // drag and floating views
    /** Where the last touch event was, for a drag that a long press starts. */
    public float lastTouchX, lastTouchY;
    public float touchDownX, touchDownY;

    /**
     * While a drag runs the layer takes the touches and hands them to the drag controller; a
     * touch outside an open folder or popup closes it.
     */
    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        // Recorded first, so the position is known even when the event is taken.
        lastTouchX = ev.getX();
        lastTouchY = ev.getY();
        app.launcher.Launcher launcher = app.launcher.Launcher.getLauncher(getContext());
        if (launcher.dragController.isDragging()) {
            // The event that starts the interception is not handed to onTouchEvent.
            launcher.dragController.onTouchEvent(ev);
            return true;
        }
        // The touch must move down more than three touch slops and more than twice as far as
        // sideways: with slop 8, 30 down and 10 across qualifies.
        if (ev.getActionMasked() == android.view.MotionEvent.ACTION_MOVE && launcher.appsContainer != null
                && !launcher.appsContainer.isOpen() && app.FloatingView.getOpenView(launcher, 511) == null
                && launcher.workspace.getChildAt(launcher.workspace.getCurrentPage()) instanceof com.dornerio.launcher3.CellLayout
                && ev.getY() - touchDownY > 3 * android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && ev.getY() - touchDownY > 2 * Math.abs(ev.getX() - touchDownX)) {
            // A swipe down on an app page opens the app search.
            launcher.appsContainer.open();
            return true;
        }
        if (ev.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
            // The down position anchors the swipe test for the rest of the gesture.
            touchDownX = ev.getX();
            touchDownY = ev.getY();
            app.FloatingView open = app.FloatingView.getOpenView(launcher, app.FloatingView.TYPE_FOLDER | app.FloatingView.TYPE_POPUP);
            if (open != null) {
                Rect bounds = new Rect();
                getDescendantRect(open, bounds);
                if (!bounds.contains((int) ev.getX(), (int) ev.getY())) {
                    open.close(true);
                    // The closing touch is consumed so it does not also reach the view below.
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        lastTouchX = ev.getX();
        lastTouchY = ev.getY();
        app.launcher.Launcher launcher = app.launcher.Launcher.getLauncher(getContext());
        // The drag controller gets first claim on the touch.
        return launcher.dragController.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    /** Layout params of a view placed at x, y in the drag layer. */
    public static class CellLayoutParams extends FrameLayout.LayoutParams {
        public int x, y;
        public boolean customPosition;

        public CellLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
