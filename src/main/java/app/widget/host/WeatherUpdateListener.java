package app.widget.host;

import android.content.Context;

import com.iphone.ios15.launcher.R;

import app.launcher.weather.ui.model.WeatherData;
import app.weather.ui.WeatherManager;

/**
 * Shows each weather result on the weather card: city, condition, icon, temperature, range, humidity and
 * the first six forecast days. A null result (no network) keeps what the card shows.
 */
public class WeatherUpdateListener implements WeatherManager.WeatherListener {
    public final WeatherWidget widget;
    public final Context context;

    public WeatherUpdateListener(WeatherWidget widget, Context context) {
        this.widget = widget;
        this.context = context;
    }

    @Override
    public void onWeatherLoaded(WeatherData data) {
        if (data == null) {
            return;
        }
        widget.cityText.setText(data.city);
        widget.descriptionText.setText(data.description);
        widget.setWeatherIcon(data.code);
        widget.temperatureText.setText(context.getString(R.string.weather_degrees, data.temperature));
        widget.temperatureRangeText.setText(context.getString(R.string.weather_range, data.high, data.low));
        widget.humidityText.setText(context.getString(R.string.weather_humidity, data.humidity));
        // Cleared first so the card never mixes days from two results.
        widget.mdataListMoreWeather.clear();
        // At most six days; fewer if the result has fewer, and none if it has none. addAll copies
        // the elements, so the card's list keeps no view into data.forecasts.
        widget.mdataListMoreWeather.addAll(data.forecasts.subList(0, Math.min(6, data.forecasts.size())));
        widget.mAdapterListMoreWeather.notifyDataSetChanged();
    }
}
