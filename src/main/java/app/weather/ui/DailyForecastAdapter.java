/*
 * Shows a list of ForecastItem entries as RecyclerView rows, one row per list element, each with
 * the day name and a formatted date, a weather icon, and the low and high temperatures.
 * onCreateViewHolder inflates item_row_weather, and DailyViewHolder looks up the four views once
 * per row. onBindViewHolder then fills those views for each position. Icons come from a
 * WeatherIconProvider built in the constructor, which turns the item's numeric condition code into
 * a drawable id. The adapter keeps the caller's list reference, so getItemCount reports that
 * list's current size.
 */
package app.weather.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;

import app.launcher.weather.ui.forecast.ForecastItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class DailyForecastAdapter extends RecyclerView.Adapter {
    public List<ForecastItem> forecasts;
    public WeatherIconProvider iconProvider;

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DailyViewHolder dailyViewHolder = (DailyViewHolder)holder;
        ForecastItem forecastItem = forecasts.get(position);
        TextView dayView = dailyViewHolder.dayView;
        // A new formatter is built on every bind and uses the default locale and time zone; it
        // gives an abbreviated month, a two-digit day and a four-digit year.
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy");
        // Throws NullPointerException for a null entry at this position, before any view text is
        // changed.
        Objects.requireNonNull(forecastItem);
        // forecastItem.date is passed to new Date, which reads it as milliseconds since the epoch.
        dayView.setText(forecastItem.day + ", " + format.format(new Date(forecastItem.date)));
        // code is a string: Integer.parseInt throws NumberFormatException on non-numeric text,
        // while an unknown number falls back to the not-available icon inside getIconResource.
        dailyViewHolder.iconView.setBackgroundResource(iconProvider.getIconResource(Integer.parseInt(forecastItem.code)));
        dailyViewHolder.minTempView.setText(forecastItem.low + "\u00b0");
        dailyViewHolder.maxTempView.setText(forecastItem.high + "\u00b0");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DailyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_weather, parent, false));
    }

    /**
     * The context is used only to build the icon provider and is not kept.
     */
    public DailyForecastAdapter(Context context, List<ForecastItem> forecast) {
        this.iconProvider = new WeatherIconProvider(context);
        this.forecasts = forecast;
    }

    @Override
    public int getItemCount() {
        return this.forecasts.size();
    }

    /**
     * Holds the row's views so binding does not search the layout again; an id missing from
     * item_row_weather leaves its field null.
     */
    public static class DailyViewHolder extends RecyclerView.ViewHolder {
        public TextView dayView;
        public ImageView iconView;
        public TextView maxTempView;
        public TextView minTempView;

        public DailyViewHolder(View view) {
            super(view);
            this.dayView = view.findViewById(R.id.item_day);
            this.iconView = view.findViewById(R.id.item_image);
            this.minTempView = view.findViewById(R.id.item_min_temp);
            this.maxTempView = view.findViewById(R.id.item_max_temp);
        }
    }
}
