/*
 * Builds a Volley request for a place's weather by appending latitude, longitude and units to a
 * base URL. On Volley's worker thread parseNetworkResponse decodes the body as UTF-8 JSON, maps it
 * through parse into a WeatherData and returns it with the response's cache headers. The result is
 * cast unchecked to T, so the listener receives a WeatherData object. Any missing or wrongly typed
 * field fails the whole response as a ParseError, which goes to the error listener.
 */
package app.launcher.weather.ui.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import app.launcher.weather.ui.forecast.ForecastItem;
import app.launcher.weather.ui.model.WeatherData;

/**
 * Asks the weather service for the current weather and the daily forecast at a place, in the given units
 * ("c" or "f"), and parses the answer into WeatherData.
 */
public class WeatherRequest<T> extends Request<T> {
    public static final String URL = "https://weather.example/v1/forecast";
    private final Response.Listener<T> listener;
    private final Map<String, String> headers;

    /** A null url asks the weather service; a null headers map sends no extra headers. */
    public WeatherRequest(int method, String url, Map<String, String> headers, Response.Listener<T> listener,
                          Response.ErrorListener errorListener, String units, Double lat, Double lon) {
        // Example: url null, units "c", lat 48.2 and lon 16.37 give the base URL followed by
        // "?lat=48.2&lon=16.37&u=c".
        super(method, (url != null ? url : URL) + "?lat=" + lat + "&lon=" + lon + "&u=" + units, errorListener);
        this.listener = listener;
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        // An empty map stands for no extra headers.
        return headers != null ? headers : Collections.emptyMap();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            WeatherData data = parse(new JSONObject(new String(response.data, StandardCharsets.UTF_8)));
            // parseCacheHeaders turns the HTTP cache headers into a cache entry, so the queue's
            // cache can reuse the answer while those headers allow.
            return Response.success((T) data, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            // JSONException covers both malformed text and a missing key or wrong type inside
            // parse.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Runs on Volley's delivery thread, the main thread by default.
        listener.onResponse(response);
    }

    static WeatherData parse(JSONObject json) throws JSONException {
        WeatherData data = new WeatherData();
        JSONObject location = json.getJSONObject("location");
        data.city = location.getString("city");
        data.country = location.getString("country");
        JSONObject units = json.getJSONObject("units");
        data.temperatureUnit = units.getString("temperature");
        data.speedUnit = units.getString("speed");
        data.distanceUnit = units.getString("distance");
        data.pressureUnit = units.getString("pressure");
        JSONObject current = json.getJSONObject("current");
        // The value is scaled from seconds to the milliseconds WeatherData.date holds, e.g. 90
        // becomes 90000.
        data.date = current.getLong("date") * 1000;
        data.code = current.getString("code");
        data.description = current.getString("text");
        data.temperature = current.getInt("temperature");
        data.feelsLike = current.getInt("feels_like");
        data.humidity = current.getInt("humidity");
        data.windSpeed = current.getJSONObject("wind").getInt("speed");
        data.windDirection = current.getJSONObject("wind").getInt("direction");
        data.visibility = current.getString("visibility");
        data.pressure = current.getString("pressure");
        data.pressureTrend = current.getInt("pressure_trend");
        data.precipitation = current.getInt("precipitation");
        data.sunrise = current.getString("sunrise");
        data.sunset = current.getString("sunset");
        JSONArray forecast = json.getJSONArray("forecast");
        for (int i = 0; i < forecast.length(); i++) {
            JSONObject day = forecast.getJSONObject(i);
            ForecastItem item = new ForecastItem();
            item.day = day.getString("day");
            // Same seconds-to-milliseconds scaling as the current observation time.
            item.date = day.getLong("date") * 1000;
            item.low = day.getInt("low");
            item.high = day.getInt("high");
            item.code = day.getString("code");
            item.text = day.getString("text");
            data.forecasts.add(item);
        }
        // Today's low and high come from the first forecast day; with an empty forecast array they
        // stay 0.
        if (data.forecasts.size() > 0) {
            data.low = data.forecasts.get(0).low;
            data.high = data.forecasts.get(0).high;
        }
        return data;
    }
}
