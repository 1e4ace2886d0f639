package app;

import app.launcher.Launcher;

/**
 * Moves the launcher between its states.
 */
public class LauncherStateManager {
    public final Launcher launcher;
    public LauncherState state = LauncherState.STATE_NO_DRAG;

    public LauncherStateManager(Launcher launcher) {
        this.launcher = launcher;
    }

    /** Shows the state's action mode on the workspace; animate is ignored, the change is at once. */
    public void goToState(LauncherState state, boolean animate) {
        // Stored before the workspace changes, so code run from setActionMode already sees the new
        // state.
        this.state = state;
        launcher.workspace.setActionMode(state.actionMode);
    }
}
