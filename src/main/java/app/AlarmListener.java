package app;

/**
 * Called when an Alarm fires.
 */
public interface AlarmListener {
    /**
     * Runs on the main thread, after alarmPending has turned false.
     */
    void onAlarm(Alarm alarm);
}
