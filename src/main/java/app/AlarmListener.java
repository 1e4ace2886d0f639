package app;

/**
 * Called when an Alarm fires.
 */
public interface AlarmListener {
    void onDragEnd(Alarm alarm);
}
