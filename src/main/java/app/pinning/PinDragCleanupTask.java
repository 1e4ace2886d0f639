package app.pinning;

import app.launcher.Launcher;
import app.states.StateHandler;

/**
 * Posted when a pin drag is detached: stops listening to system drags and unlocks the rotation.
 */
public class PinDragCleanupTask implements Runnable {
    public final PinDragDriver driver;

    public PinDragCleanupTask(PinDragDriver driver) {
        this.driver = driver;
    }

    @Override
    public void run() {
        Launcher launcher = driver.launcher;
        // Nothing to undo when the driver never reached a launcher.
        if (launcher == null) {
            return;
        }
        launcher.dragLayer.setOnDragListener(null);
        StateHandler handler = launcher.stateHandler;
        // Only a held lock is released, so an idle launcher gets no new orientation request.
        if (handler.stateRequest != StateHandler.REQUEST_NONE) {
            handler.stateRequest = StateHandler.REQUEST_NONE;
            handler.notifyChange();
        }
    }
}
