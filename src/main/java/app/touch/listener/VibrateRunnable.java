/*
 * Vibrates the device for 60 milliseconds through the vibrator system service of the given
 * service.
 */
package app.touch.listener;

import android.content.Context;
import android.os.Vibrator;

import com.dornerio.assistivetouch.service.TouchService;

public class VibrateRunnable implements Runnable {
    private final TouchService service;

    public VibrateRunnable(TouchService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Looked up on every run instead of being cached.
        Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(60);
    }
}
