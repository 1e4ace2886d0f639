package app.touch.core.util;

import android.view.View;

/**
 * Short fades for the popup pages: the page shown fades in, the page left fades out and is gone.
 */
public class ViewAnimUtils {
    public static final long DURATION = 200L;

    /**
     * Shows the view from transparent to opaque, starting after the given delay in ms.
     */
    public static void fadeIn(View view, int delay) {
        // Cancelling first stops a running fade-out, whose end action would otherwise hide the
        // view again.
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setStartDelay(delay).setDuration(DURATION).setListener(null).start();
    }

    /**
     * Fades the view out after the given delay in ms and removes it from the layout at the end.
     */
    public static void fadeOut(View view, int delay) {
        view.animate().cancel();
        // Clears any listener left by earlier fades; the view is hidden only when the fade
        // completes, not when it is cancelled.
        view.animate().alpha(0f).setStartDelay(delay).setDuration(DURATION).setListener(null)
                .withEndAction(() -> view.setVisibility(View.GONE)).start();
    }
}
