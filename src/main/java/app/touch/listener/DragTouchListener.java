/*
 * Moves the floating icon window with the finger and tells taps from drags. Down records the
 * window position and the raw touch point. Each move places the window at that start plus the
 * finger's offset. Up either lets a click through or snaps the icon to an edge.
 */
package app.touch.listener;

import android.view.MotionEvent;
import android.view.View;

import com.dornerio.assistivetouch.service.TouchService;

public class DragTouchListener implements View.OnTouchListener {
    private final TouchService service;

    private int startX;
    private int startY;
    private float startRawX;
    private float startRawY;

    public DragTouchListener(TouchService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // On down, the just-recorded point equals the current one, so the fall-through always
            // returns false and the down is never consumed.
            case MotionEvent.ACTION_DOWN:
                service.iconParams.alpha = 1.0f;
                startX = service.iconParams.x;
                startY = service.iconParams.y;
                startRawX = motionEvent.getRawX();
                startRawY = motionEvent.getRawY();
                // falls through to the movement threshold check
            case MotionEvent.ACTION_UP:
                // A move under 4 px on both axes counts as a tap: returning false lets the click
                // fire.
                if (Math.abs(startRawX - motionEvent.getRawX()) < 4
                        && Math.abs(startRawY - motionEvent.getRawY()) < 4) {
                    return false;
                }

                // Snaps unless the icon already sits at x 0 or exactly at screenWidth.
                if (service.iconParams.x != 0 && service.iconParams.x != service.screenWidth) {
                    service.snapIconToEdge();
                }

                // Reached only after a move of 4 px or more on some axis, so this returns true,
                // consuming the up and suppressing the click.
                return !(motionEvent.getRawX() == startRawX && motionEvent.getRawY() == startRawY);
            case MotionEvent.ACTION_MOVE:
                service.floatingIcon.setAlpha(1f);
                // For example, start x 100 with the finger moved from raw 300 to 350 gives x 150;
                // the float offset is truncated toward zero.
                service.iconParams.x = startX + (int) (motionEvent.getRawX() - startRawX);
                service.iconParams.y = startY + (int) (motionEvent.getRawY() - startRawY);
                service.windowManager.updateViewLayout(service.floatingIcon, service.iconParams);
                return true;
        }
        return false;
    }
}
