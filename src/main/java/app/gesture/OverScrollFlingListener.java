/*
 * Starts a scroller fling when a fling gesture arrives on an idle layout, then posts the layout's
 * fling runnable 40 ms later to consume the scroller's motion.
 */
package app.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dornerio.launcher.searchview.OverScrollLayout;

/**
 * A gesture listener that applies detected flings to the OverScrollLayout.
 */
public class OverScrollFlingListener extends GestureDetector.SimpleOnGestureListener {

    private final OverScrollLayout layout;

    public OverScrollFlingListener(OverScrollLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling is dropped while a finger is down, an animation runs, or the layout is locked or
        // disabled.
        if (!layout.touching && !layout.animating && !layout.locked && !layout.disabled) {
            OverScrollLayout.FlingRunnable flingRunnable = layout.flingRunnable;
            flingRunnable.aborted = false;
            // A vertical layout uses velocityY, a horizontal one velocityX.
            float velocity = layout.isVertical ? velocityY : velocityX;
            // The fling starts at 0 with unbounded y limits and the x axis pinned, so the scroller
            // tracks only distance from the release point.
            layout.scroller.fling(0, 0, 0, (int) velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            layout.postDelayed(flingRunnable, 40);
        }
        // The event is left unconsumed.
        return false;
    }
}
