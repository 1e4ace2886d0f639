package app.logging;

/**
 * A user event for the launcher log: where an item came from and where it went.
 */
public class LogEvent {

    /**
     * One end of the event; type tells what kind of container it is.
     */
    public static class Target {
        public int type;
    }
}
