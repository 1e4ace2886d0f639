/*
 * Runs the weather features end to end under Robolectric. Location comes from shadowed
 * LocationManager fixes and granted permissions, the weather from a StubServer started once for
 * the class. Results are read from activities, the launcher's weather card and the shadowed
 * home-screen widgets. Most tests follow one path: grant location, open a screen, run the
 * FetchAddressIntentService that WeatherManager started, then wait for the weather broadcast to
 * the 4x2 provider. setUp clears static state so one test's retries or cached weather do not carry
 * into the next.
 */
package app.weather;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.launcher.views.ApprovalBackgroundActivity;
import com.dornerio.launcher.views.LocationRequestPermissionActivity;
import com.dornerio.launcher.views.WeatherSettingActivity;
import com.dornerio.launcher.weatherapp.WeatherDetailActivity;
import com.dornerio.launcher.weatherapp.WeatherWidget2x2Provider;
import com.dornerio.launcher.weatherapp.WeatherWidget4x2Provider;
import com.dornerio.launcher.weatherapp.locationaddress.FetchAddressIntentService;
import com.dornerio.launcher3.ioslauncher.IOSLauncher;
import com.iphone.ios15.launcher.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.Serializable;

import app.launcher.Launcher;
import app.launcher.weather.ui.forecast.ForecastItem;
import app.launcher.weather.ui.model.WeatherData;
import app.launcher.weather.ui.network.WeatherRequest;
import app.theme.ActionUtils;
import app.weather.ui.WeatherManager;
import app.widget.host.WeatherWidget;
import stubserver.StubServer;

/**
 * The weather jobs of issue 7, started as a user starts them, with the location fed to LocationManager and
 * the weather answered by the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobsTest {
    private Application app;
    private SharedPreferences prefs;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once, before any test, and not stopped in this class.
        StubServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("com.dornerio.launcher3.prefs", 0);
        // These statics outlive a single test, so a leftover retry count or cached weather would
        // change what the next test sees.
        WeatherManager.retryCount = 0;
        WeatherWidget2x2Provider.cachedWeather = null;
        WeatherWidget4x2Provider.cachedWeather = null;
    }

    /** Location on, both permissions granted, and the GPS's last fix at the given place. */
    private void allowLocationAt(double lat, double lon) {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // The weather's location switch is turned on as well as the permissions being granted;
        // commit writes it before the screen under test reads it.
        prefs.edit().putBoolean("location_start_service", true).commit();
        giveFix(lat, lon);
    }

    /** The GPS's last fix at the given place. */
    private void giveFix(double lat, double lon) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        // Only the last known fix is set; no location updates are sent by this helper.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the address service that WeatherManager started, then waits for the weather it broadcasts. */
    private WeatherData runAddressServiceAndWaitForWeather() throws InterruptedException {
        // Idling first lets queued main-thread work start the service.
        idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull("FetchAddressIntentService was not started", service);
        assertEquals(FetchAddressIntentService.class.getName(), service.getComponent().getClassName());
        // The IntentService runs on the test thread with the exact intent that was recorded.
        Robolectric.buildIntentService(FetchAddressIntentService.class, service).handleIntent();
        // The weather can arrive from other threads, so the loop idles and polls up to 200 times
        // with 50 ms sleeps, about 10 seconds, before failing.
        for (int i = 0; i < 200; i++) {
            idle();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                // Only a broadcast aimed at the 4x2 provider ends the wait; its data is read the
                // same way the providers receive it.
                if (sent.getComponent() != null && sent.getComponent().getClassName().equals(WeatherWidget4x2Provider.class.getName())) {
                    return (WeatherData) sent.getBundleExtra("WEATHER_DATA").getSerializable("data");
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no weather was broadcast");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Jobs 1 and 3: location, place name, weather request, then the detail screen and the broadcasts. */
    @Test
    public void detailScreenShowsTheWeatherOfTheCurrentPlace() throws Exception {
        // A fix near Paris; the stub server's answer is expected to name that city.
        allowLocationAt(48.85, 2.34);
        WeatherDetailActivity activity = Robolectric.buildActivity(WeatherDetailActivity.class).setup().get();
        WeatherData data = runAddressServiceAndWaitForWeather();
        idle();

        assertEquals("Paris", data.city);
        assertEquals("C", data.temperatureUnit);
        assertEquals(10, data.forecasts.size());
        View screen = activity.findViewById(android.R.id.content);
        assertEquals("Paris", text(screen, R.id.locationAddress));
        assertEquals(data.temperature + "\u00b0", text(screen, R.id.locationTemp));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.weather_detail_container).getVisibility());
        // The row list shows all 10 forecasts.
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.weather_recycler_view_row)).getAdapter().getItemCount());
        RecyclerView hourly = activity.findViewById(R.id.weather_recycler_view_colume);
        // Measuring and laying out by hand makes the hourly RecyclerView create child views, so
        // its first row can be read.
        hourly.measure(0, 0);
        hourly.layout(0, 0, 1080, 400);
        assertTrue(hourly.getChildCount() > 0);
        ForecastItem first = data.forecasts.get(0);
        assertEquals(first.high + "\u00b0", text(hourly.getChildAt(0), R.id.weather_high_degree));
        // The flow must also have broadcast to the 2x2 provider, not only the 4x2 one the helper
        // waited for.
        boolean to2x2 = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            to2x2 |= sent.getComponent() != null && sent.getComponent().getClassName().equals(WeatherWidget2x2Provider.class.getName());
        }
        assertTrue(to2x2);
    }

    /** With GPS off but network location on, the location settings check passes and the weather follows the fixes. */
    @Test
    public void withGpsOffTheSettingsCheckStartsLocationUpdates() {
        allowLocationAt(55.75, 37.6);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Permissions stay granted but GPS is switched off, leaving only the network provider,
        // which the screen must still register on.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ActivityController<WeatherDetailActivity> screen = Robolectric.buildActivity(WeatherDetailActivity.class).setup();
        idle();

        assertTrue(!shadowOf(manager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
        Location moved = new Location(LocationManager.NETWORK_PROVIDER);
        moved.setLatitude(30.0);
        moved.setLongitude(31.2);
        // A simulated fix at a new place must start the address service with that location.
        shadowOf(manager).simulateLocation(LocationManager.NETWORK_PROVIDER, moved);
        idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(30.0, ((Location) service.getParcelableExtra(FetchAddressIntentService.LOCATION_DATA_EXTRA)).getLatitude(), 0.001);
        // Closing the screen stops the updates.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    /** Job 2: the weather card on the widget page fills in, expands its forecast grid and opens the detail screen. */
    @Test
    public void weatherCardShowsTheWeatherAndOpensTheDetailScreen() throws Exception {
        allowLocationAt(-33.87, 151.2);
        // Fahrenheit is stored before the launcher starts, so the card's first request uses it.
        prefs.edit().putString("weather_units", "f").commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        WeatherWidget card = launcher.weatherWidget;
        assertNotNull(card);
        WeatherData data = runAddressServiceAndWaitForWeather();
        idle();

        assertEquals("Sydney", card.cityText.getText().toString());
        assertEquals(data.temperature + "\u00b0", card.temperatureText.getText().toString());
        assertEquals("F", data.temperatureUnit);
        // The card's forecast grid holds 6 items, while the detail screen showed 10.
        assertEquals(6, card.mAdapterListMoreWeather.getItemCount());
        // Show more reveals the grid; tapping the weather then starts the detail activity.
        card.tvShowMore.performClick();
        assertEquals(View.VISIBLE, card.moreWeatherLayout.getVisibility());
        card.weatherView.performClick();
        assertEquals(WeatherDetailActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 4: both home-screen widgets show the broadcast weather and open the detail screen on tap. */
    @Test
    public void homeScreenWidgetsShowTheBroadcastWeather() {
        // No fix or server is used: the weather is built by hand and sent straight to both
        // providers.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        WeatherData data = new WeatherData();
        data.city = "Cairo";
        data.description = "Sunny";
        data.code = "32";
        data.temperature = 27;
        data.high = 30;
        data.low = 18;
        data.humidity = 40;
        ForecastItem day = new ForecastItem();
        day.day = "Sat";
        day.code = "26";
        day.high = 29;
        day.low = 17;
        data.forecasts.add(day);
        // createWidget binds one widget per provider with its layout, so the shadow can return the
        // views each provider updates.
        int small = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WeatherWidget2x2Provider.class, R.layout.widget_weather_homescreen_2x2);
        int large = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WeatherWidget4x2Provider.class, R.layout.widget_weather_homescreen_4x2);
        for (Class<?> provider : new Class<?>[]{WeatherWidget2x2Provider.class, WeatherWidget4x2Provider.class}) {
            Bundle bundle = new Bundle();
            // The data goes under "data" inside the WEATHER_DATA bundle, the same shape the helper
            // reads back.
            bundle.putSerializable("data", (Serializable) data);
            app.sendBroadcast(new Intent("com.android.launcher3.UPDATE_WEATHER_WIDGET_ACTION")
                    .setComponent(new ComponentName(app, provider)).putExtra("WEATHER_DATA", bundle));
        }
        idle();

        View smallView = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(small);
        View largeView = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(large);
        assertEquals("Cairo", text(smallView, R.id.widget_city));
        assertEquals("27\u00b0", text(smallView, R.id.widget_temperature));
        // The 4x2 shows today's range and the first forecast as high/low: 30/18 for today, 29/17
        // for Sat.
        assertEquals("H:30\u00b0 L:18\u00b0", text(largeView, R.id.widget_range));
        assertEquals("29\u00b0/17\u00b0", text(largeView, R.id.forecast_temp_0));
        // With permission granted, the no-permission prompt is hidden.
        assertEquals(View.GONE, smallView.findViewById(R.id.tv_no_permission).getVisibility());
        smallView.findViewById(R.id.widget_root_view).performClick();
        assertEquals(WeatherDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 5: the settings screen saves units, refresh interval and the location switch where the weather code reads them. */
    @Test
    public void weatherSettingsAreWhatTheWeatherCodeReads() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        WeatherSettingActivity activity = Robolectric.buildActivity(WeatherSettingActivity.class).setup().get();

        activity.findViewById(R.id.weather_unit).performClick();
        AlertDialog units = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 1 of the units dialog is expected to save "f", and item 3 of the interval dialog 6
        // hours.
        shadowOf(units).clickOnItem(1);
        activity.findViewById(R.id.weather_reset_time).performClick();
        AlertDialog interval = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(interval).clickOnItem(3);
        activity.accessServiceSwitch.toggle(false);

        assertEquals("f", ActionUtils.getWeatherPreference(prefs));
        assertEquals(6, ActionUtils.getWeatherUpdateHours(prefs));
        assertTrue(ActionUtils.isWeatherLocationEnabled(prefs));
        // A request built from the saved unit must carry it at the end of its URL as u=f.
        WeatherRequest<WeatherData> request = new WeatherRequest<>(0, null, null, null, null,
                ActionUtils.getWeatherPreference(prefs), 1.0, 2.0);
        assertTrue(request.getUrl(), request.getUrl().endsWith("u=f"));
    }

    /**
     * Job 6: the permission screen asks for both permissions, then ApprovalBackgroundActivity turns the weather on
     * and the running launcher's card shows the place's weather.
     */
    @Test
    public void grantingLocationApprovesTheWeatherAndTellsTheLauncher() throws Exception {
        // Only a fix is given here; permissions are granted later, the way the permission screen
        // gets them.
        giveFix(48.85, 2.35);
        Launcher launcher = Robolectric.buildActivity(IOSLauncher.class).setup().get();
        // The card's prompt starts the permission screen, which is then built from that very
        // intent.
        launcher.weatherWidget.noPermissionLayout.performClick();
        LocationRequestPermissionActivity activity = Robolectric.buildActivity(LocationRequestPermissionActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.allow_permission_location).performClick();
        // The permission screen must request with code 667, which the result call below repeats.
        assertEquals(667, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Robolectric does not deliver the permission result by itself, so it is passed by hand
        // after granting, with both results 0 (granted).
        activity.onRequestPermissionsResult(667, new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, new int[]{0, 0});
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApprovalBackgroundActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // ApprovalBackgroundActivity finishes at once, after turning the location service on and
        // sending the permission action as the last broadcast.
        ApprovalBackgroundActivity approval = Robolectric.buildActivity(ApprovalBackgroundActivity.class, next).setup().get();
        assertTrue(approval.isFinishing());
        assertTrue(ActionUtils.isLocationServiceEnabled(prefs));
        Intent told = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.dornerio.launcher3.ACTION_WEATHER_PERMISSION", told.getAction());
        // The running launcher then fetches the weather, and its card shows the place.
        runAddressServiceAndWaitForWeather();
        idle();
        assertEquals("Paris", launcher.weatherWidget.cityText.getText().toString());
    }

    /** Without permission the card shows its prompt and the detail screen closes; both open the permission screen. */
    @Test
    public void withoutPermissionTheWeatherOpensThePermissionScreen() {
        // The location switch is on but no permission is granted, so the card shows its prompt
        // instead of the weather.
        prefs.edit().putBoolean("location_start_service", true).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        WeatherWidget card = launcher.weatherWidget;
        assertEquals(View.VISIBLE, card.noPermissionLayout.getVisibility());
        assertEquals(View.GONE, card.weatherView.getVisibility());
        card.noPermissionLayout.performClick();
        assertEquals(LocationRequestPermissionActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // Without permission the detail screen starts the permission screen and finishes itself.
        WeatherDetailActivity activity = Robolectric.buildActivity(WeatherDetailActivity.class).setup().get();
        assertEquals(LocationRequestPermissionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
