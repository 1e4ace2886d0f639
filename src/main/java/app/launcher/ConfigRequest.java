package app.launcher;

import com.dornerio.launcher.SplashActivity;

import d.c.b.a;
import d.c.b.q;
import d.c.b.x.h_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Config request that overrides g() to send an empty header/param map.
 */
public class ConfigRequest extends h_2 {

    public ConfigRequest(SplashActivity activity, int method, String url, JSONObject jsonObject, q.b_2 listener, q.a errorListener) {
        super(method, url, jsonObject, listener, errorListener);
    }

    @Override
    public Map<String, String> g() throws a {
        // A fresh empty map each call; nothing extra is added to the request.
        Map<String, String> params = new HashMap<String, String>();
        return params;
    }
}
