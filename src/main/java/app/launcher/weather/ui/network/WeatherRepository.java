package app.launcher.weather.ui.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the one Volley queue that the weather requests go through: HTTP through HttpURLConnection, with a
 * disk cache in the app's cache directory.
 */
public class WeatherRepository {
    /**
     * Not set by the constructor; whoever creates the repository stores it here.
     */
    public static WeatherRepository instance;
    public final RequestQueue requestQueue;

    public WeatherRepository(Context context) {
        // The application context keeps the cache path from holding on to an activity.
        File cache = new File(context.getApplicationContext().getCacheDir(), "weather");
        requestQueue = new RequestQueue(new DiskBasedCache(cache), new BasicNetwork(new HurlStack()));
        // start launches Volley's dispatcher threads. Without it, added requests would wait
        // forever.
        requestQueue.start();
    }
}
