/*
 * Drives the weather pipeline for a launcher screen. It finds the device location, passes it to
 * FetchAddressIntentService along with addressReceiver, and loads weather for the latitude and
 * longitude that AddressResultReceiver gets back. It then hands the result to the listener and
 * broadcasts it to the 2x2 and 4x2 widget providers. checkGps is the entry point: when the GPS
 * provider is on it reads the cached location; otherwise it connects a GoogleApiClient and checks
 * location settings, after which LocationSettingsCallback and onConnected start periodic updates.
 * Failed weather requests are retried, counted in a static field that all instances share.
 */
package app.weather.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.dornerio.launcher.weatherapp.WeatherWidget2x2Provider;
import com.dornerio.launcher.weatherapp.WeatherWidget4x2Provider;
import com.dornerio.launcher.weatherapp.locationaddress.FetchAddressIntentService;

import androidx.core.content.ContextCompat;

import app.theme.ActionUtils;
import app.launcher.weather.ui.model.WeatherData;
import app.launcher.weather.ui.network.WeatherRepository;
import app.launcher.weather.ui.network.WeatherRequest;

public class WeatherManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
   /**
    * Static, so every instance and every pending request share one counter; AddressResultReceiver
    * sets it to 0 before each fresh load.
    */
   public static int retryCount;
    public GoogleApiClient apiClient;
    public WeatherManager.AddressResultReceiver addressReceiver;
    public Context context;
    public FusedLocationProviderClient locationClient;
    public LocationManager locationManager;
    /**
     * Each periodic fix replaces lastLocation and starts another address lookup, so every update
     * leads to a new weather request.
     */
    public LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            WeatherManager.this.lastLocation = locationResult.getLastLocation();
            WeatherManager.this.startAddressService();
        }
    };
    public Location lastLocation;
    public WeatherManager.WeatherListener listener;
    public LocationRequest locationRequest;
    public SharedPreferences preferences;

    public interface WeatherListener {
        void onWeatherLoaded(WeatherData weatherData);
    }

    /**
     * Built with new Handler(), so replies are delivered on the looper of the thread that created
     * the receiver.
     */
    public class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            Log.d("WeatherManager", "devuser >> AddressResultReceiver onReceiveResult ");
            resultData.getString(FetchAddressIntentService.RESULT_DATA_KEY);
            // Bundle.getDouble returns 0.0 for an absent key, so a reply without coordinates loads
            // weather for 0, 0.
            Double latitude = resultData.getDouble("latitude");
            Double longitude = resultData.getDouble("longitude");
            WeatherManager.retryCount = 0;
            WeatherManager.this.loadWeather(latitude, longitude);
        }
    }

    /**
     * Needs locationManager, which the constructor always sets; locationClient and addressReceiver
     * are created here if the constructor skipped them.
     */
    public void checkGps() {
        Log.d("WeatherManager", "devuser >>> checkGPS");
        // The location switch may have been turned on after this manager was built.
        if (this.locationClient == null) {
            this.addressReceiver = new WeatherManager.AddressResultReceiver(new Handler());
            this.locationClient = LocationServices.getFusedLocationProviderClient(this.context);
        }
        // Checks only the GPS provider. When it is on, the cached fix is used and no settings
        // check, client connection or periodic updates start on this path.
        if (this.locationManager.isProviderEnabled("gps")) {
            requestLastLocation();
            return;
        }
        this.apiClient = new GoogleApiClient.Builder(this.context).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        // Defaults to one hour (3,600,000 ms); a stored setting of 3 hours gives 3 * 60 * 60 *
        // 1000 = 10,800,000 ms, and any exception while reading it keeps the default.
        long refreshTime = 60 * 60 * 1000;
        try {
            refreshTime = (long) (ActionUtils.getWeatherUpdateHours(this.preferences) * 60 * 60 * 1000);
        } catch (Exception e) {
        }
        this.locationRequest = LocationRequest.create();
        // 100 is the LocationRequest high-accuracy priority; the fastest interval of 1000 ms
        // limits delivery to at most one fix per second.
        this.locationRequest.setPriority(100);
        this.locationRequest.setInterval(refreshTime);
        this.locationRequest.setFastestInterval(1000);
        LocationSettingsRequest.Builder addLocationRequest = new LocationSettingsRequest.Builder().addLocationRequest(this.locationRequest);
        // Tells the settings API that location is required to continue, which affects how the
        // settings dialog is presented.
        addLocationRequest.setAlwaysShow(true);
        // The outcome goes to LocationSettingsCallback, which either starts updates or opens the
        // resolution dialog.
        LocationServices.SettingsApi.checkLocationSettings(this.apiClient, addLocationRequest.build()).setResultCallback(new LocationSettingsCallback(this));
        // The settings check and onConnected run once the client is connected.
        this.apiClient.connect();
    }

    /**
     * Queues one weather request for the coordinates on the shared WeatherRepository queue. The
     * success and error listeners below may call this method again with the same coordinates, so
     * one load can turn into several network requests.
     */
    public void loadWeather(final Double lat, final Double lon) {
        Log.d("WeatherManager", "devuser >> loadWeather ");
        WeatherRequest<WeatherData> weatherRequest = new WeatherRequest<WeatherData>(0, null, null, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.d("WeatherManager", "devuser >> onResponse ");
                // A null response ends the attempt: the counter is reset and the listener is not
                // called.
                if (response == null) {
                    try {
                        WeatherManager.retryCount = 0;
                        return;
                    } catch (Exception e) {
                        Log.e("WeatherManager", new StringBuilder("No Weather Data: ").append(e.getMessage()).toString());
                        if (WeatherManager.retryCount < 7) {
                            WeatherManager.this.loadWeather(lat, lon);
                            Log.d("WeatherManager", "devuser >> access ");
                            WeatherManager.retryCount++;
                            return;
                        }
                    }
                } else if (response instanceof WeatherData) {
                    WeatherData data = (WeatherData) response;
                    Log.d("WeatherManager", "onResponse: update WeatherData");
                    if (WeatherManager.this.listener != null) {
                        WeatherManager.this.listener.onWeatherLoaded(data);
                    }
                    // Sends two explicit broadcasts, one to each widget provider class. Each
                    // carries the data under "data" in a Bundle stored as the WEATHER_DATA extra;
                    // putSerializable requires WeatherData to be Serializable.
                    Intent intent = new Intent(WeatherManager.this.context, WeatherWidget2x2Provider.class);
                    intent.setAction("com.android.launcher3.UPDATE_WEATHER_WIDGET_ACTION");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data);
                    intent.putExtra("WEATHER_DATA",bundle);
                    WeatherManager.this.context.sendBroadcast(intent);

                    Intent intent4x2 = new Intent(WeatherManager.this.context, WeatherWidget4x2Provider.class);
                    intent4x2.setAction("com.android.launcher3.UPDATE_WEATHER_WIDGET_ACTION");
                    Bundle bundle4x2 = new Bundle();
                    bundle4x2.putSerializable("data", data);
                    intent4x2.putExtra("WEATHER_DATA",bundle4x2);
                    WeatherManager.this.context.sendBroadcast(intent4x2);
                    return;
                }
                // Reached only by a response that is neither null nor WeatherData; it resets the
                // counter and reports nothing.
                WeatherManager.retryCount = 0;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Starting from 0, each of the first seven failures sends a new request and raises
                // the count, ending at 7. The eighth failure finds 7, resets the counter to 0, and
                // reports null to the listener.
                if (WeatherManager.retryCount < 7) {
                    WeatherManager.this.loadWeather(lat, lon);
                    Log.d("WeatherManager", "devuser >> access ");
                    WeatherManager.retryCount++;
                    return;
                }
                WeatherManager.retryCount = 0;
                if (WeatherManager.this.listener != null) {
                    WeatherManager.this.listener.onWeatherLoaded(null);
                }
                Log.e("WeatherManager", volleyError.toString());
            }
        }, ActionUtils.getWeatherPreference(this.preferences), lat, lon);
        WeatherRepository repository;
        // Creates the shared repository on first use; holding the class lock means concurrent
        // callers of this method share one instance.
        synchronized (WeatherRepository.class) {
            if (WeatherRepository.instance == null) {
                WeatherRepository.instance = new WeatherRepository(this.context);
            }
            repository = WeatherRepository.instance;
        }
        repository.requestQueue.add(weatherRequest);
    }

    @SuppressLint("MissingPermission")
    public void requestLastLocation() {
        // Needs locationClient, which the constructor (when weather location is enabled in
        // preferences) or checkGps creates.
        Task<Location> taskFusedLocationProviderClient = this.locationClient.getLastLocation();
        // Both listeners are scoped to the Activity, so they are removed if it stops before the
        // task finishes.
        taskFusedLocationProviderClient.addOnSuccessListener((Activity) this.context, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // A null result means no cached location; nothing more happens until a periodic
                // update arrives.
                if (location == null) {
                    Log.d("WeatherManager", "onSuccess: null");
                    return;
                }
                Log.d("WeatherManager", "devuser >>> onSuccess");
                WeatherManager.this.lastLocation = location;
                WeatherManager.this.startAddressService();
            }
        });
        taskFusedLocationProviderClient.addOnFailureListener((Activity) this.context, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d("WeatherManager", "devuser >>> onFailure");
            }
        });
    }

    /**
     * Expects both addressReceiver and lastLocation to be set; the constructor or checkGps creates
     * the receiver, and the location callbacks set the location just before calling this.
     */
    public void startAddressService() {
        Log.d("WeatherManager", "devuser >>> startIntentService");
        Intent intent = new Intent(this.context, FetchAddressIntentService.class);
        intent.putExtra(FetchAddressIntentService.RECEIVER, this.addressReceiver);
        intent.putExtra(FetchAddressIntentService.LOCATION_DATA_EXTRA, this.lastLocation);
        this.context.startService(intent);
    }

    /**
     * Builds the location client and address receiver only when the weather-location preference is
     * on; otherwise checkGps creates them when first needed.
     */
    public WeatherManager(Activity activity, WeatherListener listener) {
        Log.d("WeatherManager", "devuser >> WeatherManager ");
        this.context = activity;
        this.preferences = activity.getSharedPreferences("com.dornerio.launcher3.prefs", Context.MODE_PRIVATE);
        this.listener = listener;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        if (ActionUtils.isWeatherLocationEnabled(this.preferences)) {
            this.addressReceiver = new WeatherManager.AddressResultReceiver(new Handler());
            this.locationClient = LocationServices.getFusedLocationProviderClient(this.context);
        }
    }

    /**
     * Runs after apiClient.connect() in checkGps succeeds. It rebuilds the same request with the
     * same refresh rule and registers locationCallback only when both location permissions are
     * granted.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onConnected(Bundle bundle) {
        Log.d("WeatherManager", "devuser >>> onConnected");
        long refreshTime = 60 * 60 * 1000;
        try {
            refreshTime = (long) (ActionUtils.getWeatherUpdateHours(this.preferences) * 60 * 60 * 1000);
        } catch (Exception e) {
        }
        this.locationRequest = LocationRequest.create();
        this.locationRequest.setPriority(100);
        this.locationRequest.setInterval(refreshTime);
        this.locationRequest.setFastestInterval(1000);
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            this.locationClient.requestLocationUpdates(this.locationRequest, this.locationCallback, Looper.myLooper());
        }
    }

    /**
     * Stops the updates that onConnected started; the screen that owns this manager calls it when
     * it is destroyed.
     */
    public void removeLocationUpdates() {
        if (this.locationClient != null) {
            this.locationClient.removeLocationUpdates(this.locationCallback);
        }
    }

    /**
     * A failed connection is ignored, so the connection path starts no location updates.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d("WeatherManager", "devuser >>> onConnectionSuspended");
    }
}
