/*
 * Draws a 2x2 home-screen weather widget from a weather result cached in a static field. onReceive
 * handles the launcher's update action and the standard widget update, stores any WeatherData
 * found under "data" in the WEATHER_DATA bundle, then re-runs onUpdate for every placed instance
 * of this provider. onUpdate shows the data only when both location permissions are held, and a
 * no-permission text otherwise; in both cases a tap opens the weather detail screen. showWeather
 * is also used by the 4x2 provider for the fields both layouts have.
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
import app.launcher.weather.ui.model.WeatherData;

public class WeatherWidget2x2Provider extends AppWidgetProvider {
    /**
     * Static so it outlives the provider instance the system creates for each broadcast, for as
     * long as the process lives; null until a readable bundle has arrived.
     */
    public static WeatherData cachedWeather;
    /**
     * Built on first use; each new provider instance builds its own.
     */
    public WeatherIconProvider weatherHelper;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_weather_homescreen_2x2);
            // The data container and the no-permission text are swapped based on location permission.
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                remoteView.setViewVisibility(R.id.widget_data_container_view, View.VISIBLE);
                remoteView.setViewVisibility(R.id.tv_no_permission, View.GONE);
                // Without cached data the container is still made visible and keeps the layout's
                // default contents.
                if (cachedWeather != null) {
                    Log.d("WeatherWidgetProvider", "updateData: " + cachedWeather.toString());
                    if (weatherHelper == null) {
                        weatherHelper = new WeatherIconProvider(context);
                    }
                    // A failure such as a non-numeric weather code is printed, and the widget is
                    // still pushed with whatever was set before it.
                    try {
                        showWeather(context, remoteView, cachedWeather, weatherHelper);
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
            // Request code 0 gives every widget instance the same PendingIntent.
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
                // A missing bundle keeps the previous cache, while a bundle whose "data" cannot be
                // read as WeatherData sets it to null.
                if (bundle != null) {
                    cachedWeather = readWeatherData(bundle);
                }
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // Every placed instance of this provider is redrawn, not only the ones named in
                // the broadcast.
                onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherWidget2x2Provider.class)));
            }
        }
    }

    /**
     * Puts the current conditions into a widget's views; both widget sizes share these ids.
     */
    static void showWeather(Context context, RemoteViews views, WeatherData data, WeatherIconProvider icons) {
        views.setTextViewText(R.id.widget_city, data.city);
        views.setTextViewText(R.id.widget_temperature, context.getString(R.string.weather_degrees, data.temperature));
        views.setTextViewText(R.id.widget_description, data.description);
        views.setTextViewText(R.id.widget_range, context.getString(R.string.weather_range, data.high, data.low));
        // data.code is parsed as an integer for the icon lookup; a non-numeric code throws
        // NumberFormatException, which both callers catch.
        views.setImageViewResource(R.id.widget_icon, icons.getIconResource(Integer.parseInt(data.code)));
    }

    private static WeatherData readWeatherData(Bundle bundle) {
        try {
            // From API 33 the typed getSerializable overload is used; older versions use the
            // untyped one, and the instanceof check below filters the type.
            Object data = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? bundle.getSerializable("data", WeatherData.class)
                    : bundle.getSerializable("data");
            return data instanceof WeatherData ? (WeatherData) data : null;
        } catch (RuntimeException e) {
            Log.e("WeatherWidgetProvider", "readWeatherData: " + e.getMessage());
            return null;
        }
    }
}
