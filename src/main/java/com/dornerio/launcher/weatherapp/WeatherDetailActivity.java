/*
 * Shows the current weather and forecasts for the device location on a full-screen view. onCreate
 * makes the window draw under the system bars, binds the text views and two RecyclerViews that
 * share one forecastItems list, and creates a WeatherManager whose callback fills the screen
 * through showWeather. onStart either asks the manager to check GPS, when weather is enabled and
 * both location permissions are held, or on API 23+ opens a permission screen and closes this one.
 * The permission-result and activity-result handlers lead back into the manager, and onDestroy
 * stops its location updates.
 */
package com.dornerio.launcher.weatherapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.iphone.ios15.launcher.R;
import com.dornerio.launcher.views.LocationRequestPermissionActivity;

import app.theme.ActionUtils;
import app.weather.ui.DailyForecastAdapter;
import app.weather.ui.WeatherForecastAdapter;
import app.weather.ui.WeatherManager;
import app.launcher.weather.ui.forecast.ForecastItem;
import app.launcher.weather.ui.model.WeatherData;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WeatherDetailActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView locationAddress;
    public TextView locationDescription;
    public TextView locationTemp;
    public TextView locationMin;
    public TextView locationMax;
    public TextView locationDate;
    public TextView weatherDetail;
    public TextView sunrise;
    public TextView sunset;
    public TextView feelsLike;
    public TextView humidity;
    public TextView wind;
    public TextView visibility;
    public TextView precipitation;
    public TextView pressure;

    public LinearLayout detailContainer;

    public RelativeLayout backgroundLayout;
    /**
     * One list object shared by both forecast adapters; showWeather refills it in place, so
     * neither adapter is ever given a new list.
     */
    public ArrayList<ForecastItem> forecastItems;
    public WeatherForecastAdapter columnAdapter;
    public DailyForecastAdapter rowAdapter;

    public WeatherManager weatherLoader;
    /**
     * The same preference file decides in onStart whether weather is enabled and is passed to
     * ActionUtils.updateWeatherUi with each result.
     */
    public SharedPreferences prefs;
    /**
     * Indexed by WeatherData.pressureTrend in the order built in onCreate: 0 steady, 1 rising, 2
     * falling.
     */
    public String[] trendLabels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, which is why all window
        // setup comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together these flags let the layout extend behind the status and navigation bars while
        // this window paints the bar backgrounds itself.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.activity_weather_detail);

        prefs = getSharedPreferences("com.dornerio.launcher3.prefs", MODE_PRIVATE);

        // Tapping this area opens an external weather news page through onClick.
        findViewById(R.id.ll_yahoo).setOnClickListener(this);

        backgroundLayout = findViewById(R.id.ll_background_weather);
        locationAddress= findViewById(R.id.locationAddress);
        locationDescription= findViewById(R.id.locationDecrition);
        locationTemp= findViewById(R.id.locationTemp);
        locationMin= findViewById(R.id.locationMin);
        locationMax= findViewById(R.id.locationMax);
        locationDate= findViewById(R.id.locationDate);
        weatherDetail= findViewById(R.id.tv_detail_weather);
        sunrise= findViewById(R.id.tvSunrise);
        sunset= findViewById(R.id.tvSunset);
        feelsLike= findViewById(R.id.tvFeelLike);
        humidity= findViewById(R.id.tvHumidity);
        wind= findViewById(R.id.tvWind);
        visibility= findViewById(R.id.tvVisibility);
        precipitation= findViewById(R.id.tvPrecipitation);
        pressure= findViewById(R.id.tvPressure);

        detailContainer = findViewById(R.id.weather_detail_container);
        // The details block stays hidden until a non-null result is shown; the background is set
        // once here.
        detailContainer.setVisibility(View.GONE);
        backgroundLayout.setBackgroundResource(R.drawable.weather_sunny_background);

        forecastItems = new ArrayList<>();

        RecyclerView recyclerMeridiem = findViewById(R.id.weather_recycler_view_colume);
        columnAdapter = new WeatherForecastAdapter(this, forecastItems);
        // The column adapter lays forecast items side by side in a horizontal scroll.
        recyclerMeridiem.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerMeridiem.setAdapter(columnAdapter);

        RecyclerView recyclerDaily = findViewById(R.id.weather_recycler_view_row);
        // Nested scrolling is off so this vertical list moves with its scrolling parent instead of
        // scrolling on its own.
        recyclerDaily.setNestedScrollingEnabled(false);
        // A one-column GridLayoutManager behaves as a vertical linear list; it is held through its
        // LinearLayoutManager supertype.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(this, 1);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerDaily.setLayoutManager(linearLayoutManager);
        rowAdapter = new DailyForecastAdapter(this, forecastItems);
        recyclerDaily.setAdapter(rowAdapter);

        // Every result from the manager arrives here; null only shows the no-connection message
        // and leaves the screen as it was.
        weatherLoader = new WeatherManager(this,
                weatherData -> {
            Log.d("WeatherDetailActivity", "devlog >>  onResponseWeatherData ");
            if (weatherData == null) {
                ActionUtils.showMessage(this,getResources().getString(R.string.no_internet_connection_to_get_weather));
            } else {
                // Any exception while filling the views is logged and swallowed; since the
                // container is made visible first, a partly filled screen can remain.
                try{
                    ActionUtils.updateWeatherUi(prefs);
                    detailContainer.setVisibility(View.VISIBLE);
                    showWeather(weatherData);
                }catch (Exception e) {
                    Log.e("WeatherDetailActivity", "devlog >> Error method updateUiWeatherCustom :" + e.getMessage());

                }
            }
        });

        trendLabels = new String[]{getResources().getString(R.string.steady),
                getResources().getString(R.string.rising),
                getResources().getString(R.string.falling)};
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 16 returning RESULT_OK makes the manager call requestLastLocation;
        // every other result is ignored.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            weatherLoader.requestLastLocation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_yahoo:
                // The link opens in whichever app handles ACTION_VIEW for web addresses.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.yahoo.com/news/weather/")));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 667:
                // 667 is the code this class passes with its own location request. Fewer than two
                // results, as when the request is cancelled, or either entry not granted, counts
                // as denied.
                if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    // setCancelable(false) means the dialog is left only through OK, which either
                    // opens this app's settings page or asks for the permissions again.
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.title_location_permission_required).setMessage(R.string.weather_permission)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // If both permissions are already held by the time OK is
                                    // tapped, the app details settings screen opens instead of a
                                    // new request.
                                    if (ContextCompat.checkSelfPermission(WeatherDetailActivity.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(WeatherDetailActivity.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                                        Intent appSettingsIntent = new Intent();
                                        appSettingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        appSettingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                        appSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        WeatherDetailActivity.this.startActivity(appSettingsIntent);
                                        return;
                                    }
                                    // Runtime permission requests exist only from API 23, so on
                                    // older versions OK just closes the dialog.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        WeatherDetailActivity.this.requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 667);
                                    }
                                }
                            }).setCancelable(false).show();
                    return;
                } else {
                    // With both granted, the manager goes on to the same GPS check that onStart
                    // uses.
                    weatherLoader.checkGps();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        // Location updates stop with this screen.
        weatherLoader.removeLocationUpdates();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading needs weather enabled in preferences and both location permissions. Any failing
        // condition, including weather being disabled, opens the permission screen as a new task
        // on API 23+ and finishes this activity; below API 23 the screen stays without loading.
        if (ActionUtils.isWeatherEnabled(prefs) && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            this.weatherLoader.checkGps();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(getApplicationContext(), LocationRequestPermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Fills the current conditions, the details block and both forecast lists from one result.
     */
    public void showWeather(WeatherData data) {
        locationAddress.setText(data.city);
        locationDescription.setText(data.description);
        locationTemp.setText(getString(R.string.weather_degrees, data.temperature));
        locationMin.setText(getString(R.string.weather_low, data.low));
        locationMax.setText(getString(R.string.weather_high, data.high));
        // Date reads data.date as epoch milliseconds; the text follows the device locale with a
        // medium date and a short time.
        locationDate.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(data.date)));
        weatherDetail.setText(getString(R.string.weather_detail_text, data.description, data.high, data.low));
        sunrise.setText(data.sunrise);
        sunset.setText(data.sunset);
        feelsLike.setText(getString(R.string.weather_degrees, data.feelsLike));
        humidity.setText(data.humidity + "%");
        // The wind direction in degrees maps to the nearest of eight 45-degree sectors: 200 / 45 =
        // 4.44 rounds to 4, S; 350 / 45 = 7.78 rounds to 8, and % 8 wraps it to 0, N.
        wind.setText(compassDirections[Math.round(data.windDirection / 45f) % 8] + " " + data.windSpeed + " " + data.speedUnit);
        visibility.setText(data.visibility + " " + data.distanceUnit);
        precipitation.setText(data.precipitation + "%");
        // pressureTrend must be 0, 1 or 2 to index trendLabels, which onCreate builds before any
        // result can arrive.
        pressure.setText(data.pressure + " " + data.pressureUnit + ", " + trendLabels[data.pressureTrend]);
        // The shared list is cleared and refilled in place, so both adapters see the new forecasts
        // after their notify calls.
        forecastItems.clear();
        forecastItems.addAll(data.forecasts);
        columnAdapter.notifyDataSetChanged();
        rowAdapter.notifyDataSetChanged();
    }

    /**
     * Clockwise from north in 45-degree steps; the order must match the sector index computed in
     * showWeather.
     */
    public String[] compassDirections = {"N",
            "NE",
            "E",
            "SE",
            "S",
            "SW",
            "W",
            "NW"};
}
