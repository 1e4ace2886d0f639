/*
 * On click, shrinks and fades the floating icon over 250 ms, optionally posts a short vibration,
 * and opens the popup at once without waiting for the animation to end.
 */
package app.touch.listener;

import android.os.Handler;
import android.view.View;

import com.dornerio.assistivetouch.service.TouchService;

public class HideAnimationClickListener implements View.OnClickListener {

    private final TouchService service;

    public HideAnimationClickListener(TouchService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {

        service.floatingIcon.animate()
                .scaleX(0)
                .scaleY(0)
                .alpha(-1.0f)
                .setDuration(250)
                .setListener(null)
                .start();

        if (service.feedbackEnabled) {
            // Bound to the calling thread's looper.
            Handler handler = new Handler();
            handler.post(new VibrateRunnable(service));
        }

        service.showPopup();

    }
}
