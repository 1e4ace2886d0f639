/*
 * Stand-in for the weather service at https://weather.example that WeatherRequest asks (the real service can't
 * be had here). StubServer hands it each request. GET /v1/forecast?lat=..&lon=..&u=c|f answers, in the JSON
 * that WeatherRequest parses, the weather of the place of a small table nearest to the coordinates: its
 * climate for the date (seasonal mean, day-to-day change, time of day), sunrise and sunset from the latitude,
 * a 10-day forecast, in the units asked, with condition codes of WeatherIconProvider's set.
 */
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Computes the weather answer for one request.
 */
public final class WeatherService {
    private static final String[] DAYS = {"Thu", "Fri", "Sat", "Sun", "Mon", "Tue", "Wed"};

    /** A place and its climate: mean temperature (°C) of January and July, and usual humidity. */
    private static final class Place {
        final String city, country;
        final double lat, lon, january, july;
        final int humidity;

        Place(String city, String country, double lat, double lon, double january, double july, int humidity) {
            this.city = city;
            this.country = country;
            this.lat = lat;
            this.lon = lon;
            this.january = january;
            this.july = july;
            this.humidity = humidity;
        }
    }

    private static final Place[] PLACES = {
            new Place("London", "United Kingdom", 51.507, -0.128, 5, 19, 78),
            new Place("Paris", "France", 48.857, 2.352, 5, 21, 72),
            new Place("Moscow", "Russia", 55.756, 37.617, -7, 19, 77),
            new Place("Cairo", "Egypt", 30.044, 31.236, 14, 28, 45),
            new Place("Hanoi", "Vietnam", 21.028, 105.854, 17, 29, 80),
            new Place("Tokyo", "Japan", 35.690, 139.692, 5, 27, 65),
            new Place("Sydney", "Australia", -33.869, 151.209, 23, 13, 66),
            new Place("New York", "United States", 40.713, -74.006, 1, 25, 63),
            new Place("Mountain View", "United States", 37.386, -122.084, 10, 20, 60),
            new Place("Sao Paulo", "Brazil", -23.551, -46.633, 23, 16, 78),
    };

    private WeatherService() {
    }

    /** The JSON answer, or null (404) for another path or without valid coordinates. */
    public static byte[] answer(String pathAndQuery) {
        return answer(pathAndQuery, System.currentTimeMillis());
    }

    static byte[] answer(String pathAndQuery, long now) {
        String[] parts = pathAndQuery.split("\\?", 2);
        if (!"/v1/forecast".equals(parts[0]) || parts.length < 2) {
            return null;
        }
        Map<String, String> query = new HashMap<>();
        for (String pair : parts[1].split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        double lat, lon;
        try {
            lat = Double.parseDouble(query.get("lat"));
            lon = Double.parseDouble(query.get("lon"));
        } catch (RuntimeException e) {
            return null;
        }
        if (Double.isNaN(lat) || Double.isNaN(lon) || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            return null;
        }
        boolean fahrenheit = "f".equalsIgnoreCase(query.get("u"));
        return json(nearest(lat, lon), now, fahrenheit).getBytes(StandardCharsets.UTF_8);
    }

    private static Place nearest(double lat, double lon) {
        Place best = PLACES[0];
        double bestDistance = Double.MAX_VALUE;
        for (Place place : PLACES) {
            double distance = distance(lat, lon, place.lat, place.lon);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }

    /** Great-circle distance in radians. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static int seed(Place place) {
        return Math.abs(place.city.hashCode() % 97);
    }

    /** A number in [0, n) that changes from day to day and from place to place; salt tells the uses apart. */
    private static int noise(Place place, long day, int salt, int n) {
        long x = (day * 131 + seed(place)) * 0x9E3779B97F4A7C15L + salt;
        x ^= x >>> 29;
        x *= 0xBF58476D1CE4E5B9L;
        x ^= x >>> 32;
        return (int) Math.floorMod(x, (long) n);
    }

    /** Mean temperature of a day (days since the epoch): January's in mid-January, July's in mid-July. */
    private static double mean(Place place, long day) {
        double dayOfYear = Math.floorMod(day, 365) - 15;
        return place.january + (place.july - place.january) * (1 - Math.cos(2 * Math.PI * dayOfYear / 365.25)) / 2;
    }

    private static int high(Place place, long day) {
        return (int) Math.round(mean(place, day) + 4 + noise(place, day, 1, 7) - 3);
    }

    private static int low(Place place, long day) {
        return (int) Math.round(mean(place, day) - 4 + noise(place, day, 2, 5) - 2);
    }

    /** 32 sunny, 30 partly cloudy, 26 cloudy, 11 showers, 16 snow (when the high is below 2°C), 4 storms (above 28°C). */
    private static int code(Place place, long day) {
        switch (noise(place, day, 3, 6)) {
            case 0:
            case 1:
                return 32;
            case 2:
            case 3:
                return 30;
            case 4:
                return 26;
            default:
                return high(place, day) < 2 ? 16 : high(place, day) > 28 ? 4 : 11;
        }
    }

    private static String text(int code) {
        switch (code) {
            case 32: return "Sunny";
            case 31: return "Clear";
            case 30:
            case 29: return "Partly Cloudy";
            case 26: return "Cloudy";
            case 16: return "Snow";
            case 4: return "Thunderstorms";
            default: return "Showers";
        }
    }

    private static int pressure(Place place, long day) {
        return 1013 + noise(place, day, 4, 21) - 10;
    }

    /** Local solar time of sunrise (-1) or sunset (+1), from the latitude and the day of the year. */
    private static String sun(Place place, long day, int sign) {
        double declination = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + Math.floorMod(day, 365)) / 365.0);
        double cos = -Math.tan(Math.toRadians(place.lat)) * Math.tan(declination);
        double hours = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15;
        double time = 12 + sign * hours;
        int h = (int) time, m = (int) Math.round((time - h) * 60);
        if (m == 60) {
            h++;
            m = 0;
        }
        return String.format(Locale.US, "%d:%02d %s", h % 12 == 0 ? 12 : h % 12, m, h < 12 ? "am" : "pm");
    }

    private static int temp(double celsius, boolean fahrenheit) {
        return (int) Math.round(fahrenheit ? celsius * 9 / 5 + 32 : celsius);
    }

    private static String json(Place place, long now, boolean f) {
        double localHours = now / 3600000.0 + place.lon / 15;
        long day = (long) Math.floor(localHours / 24);
        double hour = localHours - day * 24;
        int high = high(place, day), low = low(place, day);
        double current = low + (high - low) * (1 - Math.cos(2 * Math.PI * (hour - 4) / 24)) / 2;
        int code = code(place, day);
        boolean night = hour < 6 || hour >= 20;
        if (night && (code == 32 || code == 30)) {
            code--;
        }
        boolean wet = code == 11 || code == 16 || code == 4;
        int wind = 5 + noise(place, day, 5, 20);
        int humidity = Math.min(100, place.humidity + (wet ? 15 : 0));
        int pressureTrend = Integer.signum(pressure(place, day) - pressure(place, day - 1));
        StringBuilder out = new StringBuilder();
        out.append("{\"location\":{\"city\":\"").append(place.city).append("\",\"country\":\"").append(place.country)
                .append("\",\"lat\":").append(place.lat).append(",\"lon\":").append(place.lon).append("},");
        out.append("\"units\":{\"temperature\":\"").append(f ? "F" : "C").append("\",\"speed\":\"").append(f ? "mph" : "km/h")
                .append("\",\"distance\":\"").append(f ? "mi" : "km").append("\",\"pressure\":\"").append(f ? "in" : "mb").append("\"},");
        out.append("\"current\":{\"date\":").append(now / 1000)
                .append(",\"code\":\"").append(code).append("\",\"text\":\"").append(text(code))
                .append("\",\"temperature\":").append(temp(current, f))
                .append(",\"feels_like\":").append(temp(current - (current < 10 ? wind / 10.0 : 0), f))
                .append(",\"humidity\":").append(humidity)
                .append(",\"wind\":{\"speed\":").append(f ? Math.round(wind * 0.621) : wind)
                .append(",\"direction\":").append(noise(place, day, 6, 360)).append("}")
                .append(",\"visibility\":").append(String.format(Locale.US, "%.1f", (wet ? 6.0 : 16.0) * (f ? 0.621 : 1)))
                .append(",\"pressure\":").append(f ? String.format(Locale.US, "%.2f", pressure(place, day) * 0.02953) : pressure(place, day))
                .append(",\"pressure_trend\":").append(pressureTrend < 0 ? 2 : pressureTrend)
                .append(",\"precipitation\":").append(wet ? 70 : code == 26 ? 30 : 10)
                .append(",\"sunrise\":\"").append(sun(place, day, -1)).append("\",\"sunset\":\"").append(sun(place, day, 1)).append("\"},");
        out.append("\"forecast\":[");
        for (int i = 0; i < 10; i++) {
            long d = day + i;
            int c = code(place, d);
            out.append(i > 0 ? "," : "").append("{\"day\":\"").append(DAYS[(int) Math.floorMod(d, 7)])
                    .append("\",\"date\":").append(d * 86400).append(",\"low\":").append(temp(low(place, d), f))
                    .append(",\"high\":").append(temp(high(place, d), f)).append(",\"code\":\"").append(c)
                    .append("\",\"text\":\"").append(text(c)).append("\"}");
        }
        return out.append("]}").toString();
    }
}
