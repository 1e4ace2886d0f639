package app;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot timer on the main thread; setting it again moves the time it fires.
 */
public class Alarm implements Runnable {
    public AlarmListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean pending;

    public void setAlarm(long delayMs) {
        // Removing first keeps at most one run queued, so setting the alarm again moves the firing
        // time instead of adding a second one.
        handler.removeCallbacks(this);
        pending = true;
        handler.postDelayed(this, delayMs);
    }

    public void cancelAlarm() {
        handler.removeCallbacks(this);
        pending = false;
    }

    public boolean alarmPending() {
        return pending;
    }

    @Override
    public void run() {
        // Cleared before the listener runs, so the listener can set the alarm again and see it
        // pending.
        pending = false;
        if (listener != null) {
            listener.onAlarm(this);
        }
    }
}
