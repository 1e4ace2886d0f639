/*
 * Shows a list of ForecastItem entries as RecyclerView cells, one per list element, each with the
 * day name, a weather icon, and the low and high temperatures without a date. The constructor
 * keeps the context, builds a WeatherIconProvider and a LayoutInflater from it, and stores the
 * caller's list reference. onCreateViewHolder inflates item_colume_weather with that inflater.
 * WeatherForecastViewHolder looks up the views once, and onBindViewHolder fills them for each
 * position. getItemCount reads the stored list, so its size is the number of cells.
 */
package app.weather.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;

import app.launcher.weather.ui.forecast.ForecastItem;

import java.util.List;
import java.util.Objects;

public class WeatherForecastAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<ForecastItem> forecasts;
    /**
     * Built once from the constructor's context and reused for every cell, rather than taken from
     * the parent's context on each inflate.
     */
    public final LayoutInflater inflater;
    public WeatherIconProvider iconProvider;

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeatherForecastViewHolder weatherForecastViewHolder = (WeatherForecastViewHolder)holder;
        ForecastItem forecastItem = forecasts.get(position);
        // Throws NullPointerException for a null entry at this position, before any view is
        // touched.
        Objects.requireNonNull(forecastItem);
        weatherForecastViewHolder.dayView.setText(forecastItem.day);
        // The %s%s pattern gives the value followed by the degree sign, so a low of "21" shows as
        // 21°.
        weatherForecastViewHolder.lowTempView.setText(String.format("%s%s", forecastItem.low, "\u00b0"));
        weatherForecastViewHolder.highTempView.setText(String.format("%s%s", forecastItem.high, "\u00b0"));
        // Integer.parseInt throws NumberFormatException on a non-numeric code; a numeric code with
        // no table entry gets the not-available icon.
        int resWeather = iconProvider.getIconResource(Integer.parseInt(forecastItem.code));
        weatherForecastViewHolder.iconView.setBackgroundResource(resWeather);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new WeatherForecastViewHolder(inflater.inflate(R.layout.item_colume_weather, parent, false));
    }

    public WeatherForecastAdapter(Context context, List<ForecastItem> forecasts) {
        this.context = context;
        iconProvider = new WeatherIconProvider(this.context);
        this.forecasts = forecasts;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return this.forecasts.size();
    }

    /**
     * Caches the cell's text and image views; an id absent from the layout leaves its field null.
     */
    public static class WeatherForecastViewHolder extends RecyclerView.ViewHolder {
        public TextView dayView;
        public TextView highTempView;
        public ImageView iconView;
        public TextView lowTempView;

        public WeatherForecastViewHolder(View view) {
            super(view);
            LinearLayout layout = view.findViewById(R.id.item_weather_forecast_container);
            this.dayView = view.findViewById(R.id.weather_forecast_day);
            this.lowTempView = view.findViewById(R.id.weather_low_degree);
            this.highTempView = view.findViewById(R.id.weather_high_degree);
            this.iconView = view.findViewById(R.id.weather_image);
        }
    }
}
