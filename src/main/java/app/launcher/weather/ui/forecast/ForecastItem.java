package app.launcher.weather.ui.forecast;

import java.io.Serializable;

/**
 * One day of the forecast: its name and date, the low and high temperature and the condition.
 */
public class ForecastItem implements Serializable {
    /** Short weekday name, e.g. "Sat". */
    public String day;
    /** Start of the day, in milliseconds since the epoch. */
    public long date;
    /**
     * Whole degrees in the unit the request asked for.
     */
    public int low;
    public int high;
    /** Condition code of WeatherIconProvider's set, e.g. "32" for sunny. */
    public String code;
    /**
     * Description of the condition, as the service words it.
     */
    public String text;
}
