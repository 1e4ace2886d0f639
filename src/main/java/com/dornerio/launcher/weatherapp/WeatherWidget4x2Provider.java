/*
 * Draws a 4x2 home-screen weather widget with the same cached-result flow as the 2x2 provider,
 * plus humidity and up to four forecast days. onReceive stores the WeatherData from the
 * WEATHER_DATA bundle and re-runs onUpdate for every instance of this provider. onUpdate fills the
 * shared fields through WeatherWidget2x2Provider.showWeather and then the extra cells, only when
 * both location permissions are held. Its cache is a separate static field from the 2x2
 * provider's, so each provider fills only from broadcasts it receives itself.
 */
package com.dornerio.launcher.weatherapp;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.iphone.ios15.launcher.R;

import app.weather.ui.WeatherIconProvider;
import app.launcher.weather.ui.forecast.ForecastItem;
import app.launcher.weather.ui.model.WeatherData;

public class WeatherWidget4x2Provider extends AppWidgetProvider {
    /**
     * Static so it outlives the provider instance created for each broadcast; null until a
     * readable bundle arrives.
     */
    public static WeatherData cachedWeather;
    /** The forecast cells of the 4x2 layout: weekday, icon and high/low of the next days. */
    static final int[] FORECAST_DAYS = {R.id.forecast_day_0, R.id.forecast_day_1, R.id.forecast_day_2, R.id.forecast_day_3};
    /**
     * The three arrays are parallel: index d addresses the weekday, icon and temperature views of
     * forecast cell d, so they must keep the same length and order.
     */
    static final int[] FORECAST_ICONS = {R.id.forecast_icon_0, R.id.forecast_icon_1, R.id.forecast_icon_2, R.id.forecast_icon_3};
    static final int[] FORECAST_TEMPS = {R.id.forecast_temp_0, R.id.forecast_temp_1, R.id.forecast_temp_2, R.id.forecast_temp_3};
    /**
     * Built on first use; each new provider instance builds its own.
     */
    public WeatherIconProvider weatherHelper;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_weather_homescreen_4x2);
            // Both location permissions are needed to show data.
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                remoteView.setViewVisibility(R.id.widget_data_container_view, View.VISIBLE);
                remoteView.setViewVisibility(R.id.tv_no_permission, View.GONE);
                // Without cached data the container stays visible with the layout's default
                // contents.
                if (cachedWeather != null) {
                    Log.d("WeatherWidgetProvider", "updateData: " + cachedWeather.toString());
                    if (this.weatherHelper == null) {
                        this.weatherHelper = new WeatherIconProvider(context);
                    }
                    // Any failure, such as a non-numeric weather code, stops filling at that
                    // point; fields set before it stay and the widget is still pushed.
                    try {
                        WeatherWidget2x2Provider.showWeather(context, remoteView, cachedWeather, this.weatherHelper);
                        remoteView.setTextViewText(R.id.widget_humidity, context.getString(R.string.weather_humidity, cachedWeather.humidity));
                        // Fills as many cells as both the layout and the data allow: with two
                        // forecasts, cells 0 and 1 are set and cells 2 and 3 keep their layout
                        // defaults.
                        for (int d = 0; d < FORECAST_DAYS.length && d < cachedWeather.forecasts.size(); d++) {
                            ForecastItem day = cachedWeather.forecasts.get(d);
                            remoteView.setTextViewText(FORECAST_DAYS[d], day.day);
                            // Each day's code is parsed as an integer for the icon lookup, as in
                            // the shared showWeather.
                            remoteView.setImageViewResource(FORECAST_ICONS[d], this.weatherHelper.getIconResource(Integer.parseInt(day.code)));
                            remoteView.setTextViewText(FORECAST_TEMPS[d], context.getString(R.string.weather_range_short, day.high, day.low));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                remoteView.setViewVisibility(R.id.widget_data_container_view, View.GONE);
                remoteView.setViewVisibility(R.id.tv_no_permission, View.VISIBLE);
            }
            Intent i = new Intent(context, WeatherDetailActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Every widget instance shares the same PendingIntent, request code 0, which opens the
            // detail screen.
            remoteView.setOnClickPendingIntent(R.id.widget_root_view, PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            appWidgetManager.updateAppWidget(appWidgetId, remoteView);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            Log.d("WeatherWidgetProvider", "onReceive: " + action);
            if ("com.android.launcher3.UPDATE_WEATHER_WIDGET_ACTION".equals(action) || "android.appwidget.action.APPWIDGET_UPDATE".equals(action)) {
                Bundle bundle = intent.getBundleExtra("WEATHER_DATA");
                // A missing bundle keeps the previous cache, while an unreadable "data" entry
                // clears it to null.
                if (bundle != null) {
                    cachedWeather = readWeatherData(bundle);
                }
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // Every placed 4x2 instance is redrawn, not only the ones named in the broadcast.
                onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherWidget4x2Provider.class)));
            }
        }
    }

    private static WeatherData readWeatherData(Bundle bundle) {
        try {
            // From API 33 the typed getSerializable overload is used; older versions use the
            // untyped call, and the instanceof check filters the type.
            Object data = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? bundle.getSerializable("data", WeatherData.class)
                    : bundle.getSerializable("data");
            return data instanceof WeatherData ? (WeatherData) data : null;
        } catch (RuntimeException e) {
            // A malformed payload is logged and read as no data instead of failing the receiver.
            Log.e("WeatherWidgetProvider", "readWeatherData: " + e.getMessage());
            return null;
        }
    }
}
