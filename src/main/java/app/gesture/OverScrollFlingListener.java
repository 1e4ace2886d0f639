package app.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dornerio.assistivetouch.view.CustomOverScrollLayout;

/**
 * A gesture listener that applies detected flings to the CustomOverScrollLayout.
 */
public class OverScrollFlingListener extends GestureDetector.SimpleOnGestureListener {

    private final CustomOverScrollLayout layout;

    public OverScrollFlingListener(CustomOverScrollLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling is ignored while the user is touching, while animating, or when the layout is
        // locked or disabled.
        if (!layout.touching && !layout.animating && !layout.locked && !layout.disabled) {
            CustomOverScrollLayout.FlingRunnable flingRunnable = layout.flingScroller;
            flingRunnable.stopped = false;
            // The axis choice follows the layout's horizontal flag as written: horizontal uses
            // velocityY.
            float velocity = layout.horizontal ? velocityY : velocityX;
            // The scroller starts at 0 with no bounds, so only the fling's velocity and decay
            // matter to the runnable.
            layout.scroller.fling(0, 0, 0, (int) velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            // The first fling step runs 40 ms later. Returning false leaves the event unconsumed.
            layout.postDelayed(flingRunnable, 40);
        }
        return false;
    }
}
