/*
 * Starts a fling in the over-scroll layout's scroller from the gesture's velocity, unless an edge
 * is currently over-scrolled. It then posts the layout's fling runnable 40 ms later. It always
 * returns false, so the gesture detector does not treat the fling as consumed.
 */
package app.gesture2;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dornerio.launcher.searchview.OverScrollLayout;

public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

	public final OverScrollLayout overScrollLayout;

	public FlingGestureListener(OverScrollLayout overScrollLayout) {
		this.overScrollLayout = overScrollLayout;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// While any edge is over-scrolled, flings are ignored.
		if (overScrollLayout.isTopOverScroll || overScrollLayout.isBottomOverScroll
				|| overScrollLayout.isLeftOverScroll || overScrollLayout.isRightOverScroll) {
			return false;
		}

		// The runnable's aborted flag is reset first, so a flag set by an earlier stop does not
		// cancel this fling.
		overScrollLayout.flingRunnable.aborted = false;
		float velocity = overScrollLayout.isVertical ? velocityY : velocityX;
		// The velocity is always given on the scroller's y axis, with x pinned to 0 and y
		// unbounded. A horizontal layout therefore also reads its position from y.
		overScrollLayout.scroller.fling(0, 0, 0, (int) velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
		overScrollLayout.postDelayed(overScrollLayout.flingRunnable, 40L);

		return false;
	}
}
