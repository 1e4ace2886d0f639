package app.launcher;

import com.dornerio.launcher.SplashActivity;

import d.c.b.q;
import d.c.b.u;

/**
 * On a failed config request, still continues the splash after 1 s so startup never stalls.
 */
public final class SplashErrorListener implements q.a {
    private final SplashActivity activity;

    public SplashErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(u volleyError) {
        SplashActivity.handler.postDelayed(activity.placeholderTask, 1000);
    }
}
