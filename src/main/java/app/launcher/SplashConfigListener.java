/*
 * Copies ad-network settings from a successful config response into static AppConfig fields and
 * derives whether AdMob is active. It then writes the app id and key into a metadata bundle,
 * logging the old and new values. Each getString or getInt throws on a missing key. Fields read
 * before that key stay set, later ones keep their previous values, and the placeholder task is
 * still scheduled.
 */
package app.launcher;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import app.theme.AppConfig;

import com.dornerio.launcher.SplashActivity;

import com.android.volley.Response;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class SplashConfigListener implements Response.Listener<JSONObject> {
    private final SplashActivity activity;

    public SplashConfigListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        // Fails with NullPointerException before any field is touched if the listener was built
        // with a null activity.
        Objects.requireNonNull(activity);
        Log.d("AddFunction", response + "");
        try {
            Log.d("config_log", "getting data...");
            AppConfig.admobAppId = response.getString("admob_app_id");
            AppConfig.admobInterstitialId = response.getString("admob_interstitial_id");
            AppConfig.admobNativeId = response.getString("admob_native_id");
            AppConfig.applovinKey = response.getString("applovin_key");
            AppConfig.applovinInterstitial = response.getString("applovin_interstitial");
            AppConfig.applovinNative = response.getString("applovin_native");
            AppConfig.networkType = response.getString("network_type");
            AppConfig.interstitialCounter = response.getInt("interstitial_counter");
            // The running counter value starts equal to the configured one; for example,
            // interstitial_counter 3 sets both fields to 3.
            AppConfig.interstitialCounterValue = AppConfig.interstitialCounter;
            AppConfig.moreAppsImageUrl = response.getString("more_apps_image_url");
            AppConfig.moreAppsLink = response.getString("more_apps_link");

            // Exact, case-sensitive match: only "admob" enables AdMob, and any other value, such
            // as "AdMob", disables it.
            if (AppConfig.networkType.equals("admob")) {
                AppConfig.admobEnabled = true;
            } else {
                AppConfig.admobEnabled = false;
            }
            try {
                // Any exception here, for example a null metaData bundle, is swallowed so the
                // AppLovin step and the scheduling still run.
                ApplicationInfo aInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                Bundle aBundle = aInfo.metaData;
                String oldAppId = aBundle.getString("com.google.android.gms.ads.APPLICATION_ID");
                aInfo.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", AppConfig.admobAppId);
                // Read back from the same bundle instance just written, so it logs the value put
                // there.
                String newAppId = aBundle.getString(
                        "com.google.android.gms.ads.APPLICATION_ID");
                Log.d("config_log", "Old APPLICATION_ID: " + oldAppId);
                Log.d("config_log", "New APPLICATION_ID: " + newAppId);
            } catch (Exception ignored) {
            }
            try {
                ApplicationInfo aInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                Bundle aBundle = aInfo.metaData;
                String oldAppKey = aBundle.getString("applovin.sdk.key");
                aInfo.metaData.putString("applovin.sdk.key", AppConfig.applovinKey);
                String newAppKey = aBundle.getString("applovin.sdk.key");
                Log.d("config_log", "Old APP_KEY: " + oldAppKey);
                Log.d("config_log", "New APP_KEY: " + newAppKey);
            } catch (Exception ignored) {
            }
            Log.d("config_log", "Done.");
            Log.d("config_log", AppConfig.networkType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after both success and JSON failure, so the splash always moves on after one
        // second.
        SplashActivity.handler.postDelayed(activity.placeholderTask, 1000);
    }
}
