/*
 * Lets its first child be pulled past its scroll edges with damped translation, then springs it
 * back with a view animation. onInterceptTouchEvent measures the move since ACTION_DOWN against
 * the child's canScroll checks and sets one of four direction flags. onTouchEvent then translates
 * the child, and springBack clears the flags. Every event also feeds the gesture detector, whose
 * listener receives this layout. FlingRunnable polls the shared OverScroller each frame and
 * bounces the child once it can scroll no further, while the animating flag blocks new drags until
 * the spring-back ends.
 */
package com.dornerio.launcher.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import app.gesture2.FlingGestureListener;

/**
 * Wraps one scrolling child: pulling past its first or last item stretches it, and it springs
 * back on release; a fling that hits an edge bounces there.
 */
public class OverScrollLayout extends FrameLayout {
    /** How much of the finger's travel past an edge the child follows. */
    public static final float DAMPING = 0.4f;

    /**
     * Set by onInterceptTouchEvent and read by onTouchEvent to choose the axis and clamp the sign;
     * cleared only when a spring-back animation ends.
     */
    public boolean isTopOverScroll, isBottomOverScroll, isLeftOverScroll, isRightOverScroll;
    public boolean isVertical = true;
    /**
     * locked and disabled both stop interception; disabled also keeps events from the gesture
     * detector.
     */
    public boolean touching, animating, locked, disabled;
    public final OverScroller scroller;
    /**
     * A single reused instance; ACTION_DOWN in onInterceptTouchEvent sets its aborted flag to stop
     * a fling poll in progress.
     */
    public final FlingRunnable flingRunnable = new FlingRunnable();
    public final GestureDetector gestureDetector;
    private final int touchSlop;
    private float downX, downY;

    public OverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Follows the fling the gesture listener started, and bounces the child when the fling
     * reaches its edge.
     */
    public class FlingRunnable implements Runnable {
        public boolean aborted;

        @Override
        public void run() {
            View child = getChildAt(0);
            // Polling ends when aborted, when there is no child, or when computeScrollOffset
            // reports the scroll finished.
            if (aborted || child == null || !scroller.computeScrollOffset()) {
                return;
            }
            float velocity = scroller.getCurrVelocity();
            // The sign of the final Y picks which edge to test, on either axis: a final Y of 300
            // gives -1, so the check is whether the child can still scroll toward its start.
            int direction = scroller.getFinalY() > 0 ? -1 : 1;
            boolean atEdge = isVertical ? !child.canScrollVertically(direction) : !child.canScrollHorizontally(direction);
            if (atEdge) {
                aborted = true;
                scroller.forceFinished(true);
                // The bounce grows with speed but is capped at an eighth of the height. For
                // example, velocity 4000 gives 80 and height 800 caps at 100, so the distance is
                // 80; with direction -1 it becomes +80.
                float distance = Math.min(velocity * 0.02f, getHeight() / 8f) * -direction;
                bounce(child, distance);
            } else {
                // Re-checks after about one 60 Hz frame.
                postDelayed(this, 16);
            }
        }
    }

    /**
     * The end action chains into springBack, so a bounce always returns to rest.
     */
    private void bounce(View child, float distance) {
        animating = true;
        (isVertical ? child.animate().translationY(distance) : child.animate().translationX(distance))
                .setDuration(120).withEndAction(this::springBack);
    }

    private void springBack() {
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        animating = true;
        // Resets both translations whatever the axis; the flags stay set until the animation ends.
        child.animate().translationX(0).translationY(0).setDuration(200).withEndAction(() -> {
            animating = false;
            isTopOverScroll = isBottomOverScroll = isLeftOverScroll = isRightOverScroll = false;
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        if (!disabled) {
            // Runs before interception or child handling, so the detector sees the full stream,
            // including events the child consumes.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        // While animating, moves pass to the child so a drag cannot start halfway through a
        // spring-back.
        if (disabled || locked || animating || child == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A new touch stops any fling bounce still being polled.
                flingRunnable.aborted = true;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (isVertical) {
                    // With touchSlop 8, a downward move of 20 while the child is at its top sets
                    // isTopOverScroll, and the remaining events of the gesture go to onTouchEvent.
                    isTopOverScroll = dy > touchSlop && !child.canScrollVertically(-1);
                    isBottomOverScroll = dy < -touchSlop && !child.canScrollVertically(1);
                    return isTopOverScroll || isBottomOverScroll;
                }
                isLeftOverScroll = dx > touchSlop && !child.canScrollHorizontally(-1);
                isRightOverScroll = dx < -touchSlop && !child.canScrollHorizontally(1);
                return isLeftOverScroll || isRightOverScroll;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (child == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (isTopOverScroll || isBottomOverScroll) {
                    // A 100 px pull moves the child 40 px; max/min keep a top pull from ever
                    // shifting the child upward.
                    float dy = (ev.getY() - downY) * DAMPING;
                    child.setTranslationY(isTopOverScroll ? Math.max(0, dy) : Math.min(0, dy));
                } else if (isLeftOverScroll || isRightOverScroll) {
                    float dx = (ev.getX() - downX) * DAMPING;
                    child.setTranslationX(isLeftOverScroll ? Math.max(0, dx) : Math.min(0, dx));
                }
                // Consumes every move, including ones with no overscroll flag set.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                springBack();
                return true;
        }
        return true;
    }
}
