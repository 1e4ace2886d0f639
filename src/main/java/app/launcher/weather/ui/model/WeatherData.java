package app.launcher.weather.ui.model;

import app.launcher.weather.ui.forecast.ForecastItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The weather at one place: current conditions, the units they are given in, and the daily forecast.
 * Serializable, so it travels to the home-screen widgets in a broadcast.
 */
public class WeatherData implements Serializable {
    public String city;
    public String country;
    /** Time of the observation, in milliseconds since the epoch. */
    public long date;
    /** Condition code of WeatherIconProvider's set. */
    public String code;
    public String description;
    /**
     * Whole degrees in temperatureUnit; windSpeed is in speedUnit.
     */
    public int temperature;
    public int feelsLike;
    /**
     * low and high are copied from the first forecast day and stay 0 when the forecast is empty.
     */
    public int low;
    public int high;
    public int humidity;
    public int windSpeed;
    /** Degrees, 0 is north. */
    public int windDirection;
    /**
     * Visibility and pressure are kept as the strings the service sends, in distanceUnit and
     * pressureUnit.
     */
    public String visibility;
    public String pressure;
    /** 0 steady, 1 rising, 2 falling. */
    public int pressureTrend;
    /** Chance of precipitation, in percent. */
    public int precipitation;
    public String sunrise;
    public String sunset;
    /** "C" or "F". */
    public String temperatureUnit;
    public String speedUnit;
    public String distanceUnit;
    public String pressureUnit;
    /**
     * Starts empty; filled in service order.
     */
    public ArrayList<ForecastItem> forecasts = new ArrayList<>();

    @Override
    public String toString() {
        // For example "Oslo: Sunny 21°C".
        return city + ": " + description + " " + temperature + "\u00b0" + temperatureUnit;
    }
}
