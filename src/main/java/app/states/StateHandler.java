package app.states;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Holds the launcher's rotation request; 2 locks the current orientation while an item is dragged.
 */
public class StateHandler {
    public static final int REQUEST_NONE = 0;
    public static final int REQUEST_LOCK = 2;

    public final Activity activity;
    public int stateRequest = REQUEST_NONE;

    public StateHandler(Activity activity) {
        this.activity = activity;
    }

    public void notifyChange() {
        // The orientation is locked only while the lock is requested; any other value lets the
        // system choose again.
        activity.setRequestedOrientation(stateRequest == REQUEST_LOCK
                ? ActivityInfo.SCREEN_ORIENTATION_LOCKED
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
