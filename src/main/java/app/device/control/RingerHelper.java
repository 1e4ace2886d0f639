package app.device.control;

import android.content.Context;
import android.media.AudioManager;

/**
 * Volume steps for the popup. Each call moves one stream a step and falls back to the other stream
 * when the first is already at its end. Ring volume goes first, unless music is playing
 * (currentMode 1 reaches modeLimit), then music goes first.
 */
public class RingerHelper {
    public AudioManager audioManager;
    public int currentMode;
    public int modeLimit = 1;

    public RingerHelper(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        refreshMode();
    }

    private void refreshMode() {
        // 1 while any music plays, else 0; it is compared with modeLimit.
        currentMode = audioManager.isMusicActive() ? 1 : 0;
    }

    /**
     * Raises the volume of stream one step, or of other when stream is at its maximum. Returns the
     * new volume of the stream that moved.
     */
    public int raiseVolume(int stream, int other) {
        // The other stream moves only when this one is at its maximum; for example, ring at 7 of 7
        // raises music instead.
        int target = audioManager.getStreamVolume(stream) < audioManager.getStreamMaxVolume(stream) ? stream : other;
        audioManager.adjustStreamVolume(target, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        // Refreshed after each step, so currentMode follows whether music is playing now.
        refreshMode();
        return audioManager.getStreamVolume(target);
    }

    /**
     * Lowers the volume of stream one step, or of other when stream is already at zero. Returns the
     * new volume of the stream that moved.
     */
    public int lowerVolume(int stream, int other) {
        // At zero the other stream is lowered. If both are at their end, the other stream is asked
        // to move and stays where it is.
        int target = audioManager.getStreamVolume(stream) > 0 ? stream : other;
        audioManager.adjustStreamVolume(target, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        refreshMode();
        return audioManager.getStreamVolume(target);
    }
}
