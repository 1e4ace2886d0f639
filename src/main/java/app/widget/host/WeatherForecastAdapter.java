/*
 * Binds a list of daily forecasts to rows showing the day name, the low and high temperatures with
 * a degree sign, and a weather icon. onBindViewHolder fetches the row's item, sets the text
 * colours, and writes the texts. It then maps the item's numeric condition code to a drawable
 * through a WeatherIconProvider built once in the constructor. The list is held by reference, so
 * getItemCount reports its size at each call.
 */
package app.widget.host;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.weather.ui.WeatherIconProvider;
import app.launcher.weather.ui.forecast.ForecastItem;

import com.iphone.ios15.launcher.R;

import java.util.List;
import java.util.Objects;

public class WeatherForecastAdapter extends RecyclerView.Adapter {
    public List<ForecastItem> forecasts;
    public WeatherIconProvider iconMapper;
    public Context context;
    public final LayoutInflater inflater;

    public static class ForecastHolder extends RecyclerView.ViewHolder {
        public TextView dayText;
        public TextView lowText;
        public TextView highText;
        public ImageView iconView;

        public ForecastHolder(View itemView) {
            super(itemView);
            final LinearLayout v = itemView.findViewById(R.id.item_weather_forecast_container);
            dayText = itemView.findViewById(R.id.weather_forecast_day);
            lowText = itemView.findViewById(R.id.weather_low_degree);
            highText = itemView.findViewById(R.id.weather_high_degree);
            iconView = itemView.findViewById(R.id.weather_image);
        }
    }

    public WeatherForecastAdapter(Context context, List<ForecastItem> forecasts) {
        this.context = context;
        this.iconMapper = new WeatherIconProvider(context);
        this.forecasts = forecasts;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_weather_forecast_widget, parent, false);
        return new ForecastHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ForecastItem item = forecasts.get(position);
        final ForecastHolder forecastHolder = (ForecastHolder) holder;
        // Colours are reset on every bind because holders are reused for other rows.
        forecastHolder.dayText.setTextColor(context.getResources().getColor(R.color.all_apps_container_color));
        forecastHolder.lowText.setTextColor(context.getResources().getColor(R.color.all_apps_container_color));
        forecastHolder.highText.setTextColor(context.getResources().getColor(R.color.all_apps_container_color));
        // A null entry fails here with NullPointerException before any text is written.
        Objects.requireNonNull(item);
        forecastHolder.dayText.setText(item.day);
        // Appends U+00B0, the degree sign, so a low of 12 shows as 12°.
        forecastHolder.lowText.setText(String.format("%s%s", item.low, (char) 0x00B0));
        forecastHolder.highText.setText(String.format("%s%s", item.high, (char) 0x00B0));
        // The code string must be a decimal integer; anything else throws NumberFormatException
        // from this bind.
        final int conditionCode = Integer.parseInt(item.code);
        final int iconId = iconMapper.getIconResource(conditionCode);
        // The icon is set as the view's background, not as its image source.
        forecastHolder.iconView.setBackgroundResource(iconId);
    }

    @Override
    public int getItemCount() {
        return forecasts.size();
    }


}
