package app.states;

import java.lang.ref.WeakReference;

/**
 * Tracks the handler waiting for the launcher, such as a drag listener of a pin request.
 */
public class StateTracker {
    public static final Holder CURRENT = new Holder();

    /**
     * The tracked handler; lock the holder while reading or changing it.
     */
    public static class Holder {
        /**
         * Weak, so a tracked handler that nothing else keeps can be collected; it starts out
         * empty.
         */
        public WeakReference<Object> reference = new WeakReference<>(null);

        public synchronized void track(Object handler) {
            // Replaces whatever handler was tracked before.
            reference = new WeakReference<>(handler);
        }
    }
}
