/*
 * On any Volley error, leaves AppConfig untouched and schedules the activity's placeholder task
 * after one second, just as a successful response does.
 */
package app.launcher;

import com.dornerio.launcher.SplashActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SplashErrorListener implements Response.ErrorListener {
    private final SplashActivity activity;

    public SplashErrorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        SplashActivity.handler.postDelayed(activity.placeholderTask, 1000);
    }
}
