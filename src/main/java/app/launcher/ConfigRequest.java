/*
 * Volley JSON request that adds no custom HTTP headers; the activity argument is accepted but not
 * stored.
 */
package app.launcher;

import com.dornerio.launcher.SplashActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Config request that overrides getHeaders() to send an empty header/param map.
 */
public class ConfigRequest extends JsonObjectRequest {

    public ConfigRequest(SplashActivity activity, int method, String url, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonObject, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new empty map on each call, so every request goes out with no extra headers.
        Map<String, String> params = new HashMap<String, String>();
        return params;
    }
}
