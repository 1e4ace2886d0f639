package app;

/**
 * A state of the launcher: the workspace action mode it shows.
 */
public class LauncherState {
    /** The normal home screen: no edit mode, no drag. */
    public static final LauncherState STATE_NO_DRAG = new LauncherState(0);

    /** The workspace action mode of this state (2 is edit mode). */
    public final int actionMode;

    /**
     * LauncherStateManager hands this straight to the workspace's setActionMode.
     */
    public LauncherState(int actionMode) {
        this.actionMode = actionMode;
    }
}
