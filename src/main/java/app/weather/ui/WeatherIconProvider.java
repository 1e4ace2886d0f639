/*
 * Turns numeric weather condition codes into drawable resource ids through one static table, which
 * the class initializer fills once and all instances share. Each code from 0 through 47 has an
 * entry, and many share an icon: 8, 9 and 10 all map to the drizzle drawable. Code 3200 maps to
 * the not-available drawable. getIconResource logs any code that has no entry and looks up 3200 in
 * its place. The constructor accepts a Context but stores nothing.
 */
package app.weather.ui;

import android.content.Context;
import android.util.Log;

import com.iphone.ios15.launcher.R;

import java.util.HashMap;

public final class WeatherIconProvider {
    /**
     * Public, static and mutable, so a change made anywhere alters the icons for every adapter;
     * keys are condition codes and values are R.drawable ids.
     */
    public static final HashMap<Integer, Integer> iconMap = new HashMap<Integer, Integer>();

    static {
        int hail = R.drawable.ic_hail;
        int storm = R.drawable.ic_thunderstorm;
        iconMap.put(0, R.drawable.ic_tornado);
        iconMap.put(1, storm);
        iconMap.put(2, R.drawable.ic_hurricane);
        iconMap.put(3,  storm);
        iconMap.put(4, storm);
        iconMap.put(5, hail);
        int rain = R.drawable.ic_weather_rain;
        iconMap.put(6,  rain);
        int snowSleet = R.drawable.ic_snow_sleet;
        iconMap.put(7, snowSleet);
        int drizzle = R.drawable.ic_drizzle;
        iconMap.put(8, drizzle);
        iconMap.put(9, drizzle);
        iconMap.put(10, drizzle);
        int heavyRain = R.drawable.ic_heavy_rain;
        iconMap.put(11, heavyRain);
        iconMap.put(12, heavyRain);
        iconMap.put(13, snowSleet);
        iconMap.put(14, snowSleet);
        iconMap.put(15, snowSleet);
        int scatteredSnow = R.drawable.ic_scattered_snow;
        iconMap.put(16, scatteredSnow);
        iconMap.put(17, hail);
        iconMap.put(18, snowSleet);
        iconMap.put(19, R.drawable.ic_dust);
        iconMap.put(20, R.drawable.ic_fog);
        iconMap.put(21, R.drawable.ic_haze);
        iconMap.put(22, R.drawable.ic_weather_smoke);
        int wind = R.drawable.ic_wind;
        iconMap.put(23, wind);
        iconMap.put(24, wind);
        int snow = R.drawable.ic_snow;
        iconMap.put(25, snow);
        iconMap.put(26, R.drawable.ic_cloudy);
        int partlyCloudyNight = R.drawable.ic_partly_cloudy_night;
        iconMap.put(27, partlyCloudyNight);
        int partlySunny = R.drawable.ic_partly_sunny;
        iconMap.put(28, partlySunny);
        iconMap.put(29, partlyCloudyNight);
        iconMap.put(30, partlySunny);
        int clearNight = R.drawable.ic_clear_night;
        iconMap.put(31, clearNight);
        int sunny = R.drawable.ic_sunny;
        iconMap.put(32, sunny);
        iconMap.put(33, clearNight);
        iconMap.put(34, sunny);
        iconMap.put(35, rain);
        iconMap.put(36, sunny);
        iconMap.put(37, storm);
        iconMap.put(38, storm);
        // This is the same drawable as storm, so codes 1, 3, 4, 37, 38, 39, 45 and 47 all show one
        // icon.
        int thunderstorm = R.drawable.ic_thunderstorm;
        iconMap.put(39, thunderstorm);
        iconMap.put(40, heavyRain);
        iconMap.put(41, snow);
        iconMap.put(42, snowSleet);
        iconMap.put(43, scatteredSnow);
        iconMap.put(44, R.drawable.ic_weather_smoke);
        iconMap.put(45, thunderstorm);
        iconMap.put(46, scatteredSnow);
        iconMap.put(47, thunderstorm);
        // This entry is the fallback that getIconResource uses for unknown codes.
        iconMap.put(3200, R.drawable.weather_none_available);
    }

    /**
     * getIconResource(32) finds its key and returns ic_sunny. getIconResource(99) has no key, so
     * it logs 99, swaps in 3200, and returns the not-available drawable. The Integer from the map
     * is unboxed on return.
     */
    public final int getIconResource(int code) {
        if (!iconMap.containsKey(code)) {
            Log.e("WeatherIconProvider", "No weather icon exists for condition: " + code);
            code = 3200;
        }
        return iconMap.get(code);
    }

    /**
     * The table is static, so nothing from the context is needed or kept.
     */
    public WeatherIconProvider(Context context) {
    }
}
