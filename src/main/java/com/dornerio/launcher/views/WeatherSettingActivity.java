/*
 * Weather preferences screen: a back button, a temperature-unit picker, a refresh-interval picker
 * and a switch for the location start service, all stored in the shared preference file opened in
 * onCreate. Each picker reads the current value through ActionUtils, preselects it in a
 * single-choice dialog, writes the choice back, then requests an interstitial. onCreate wires the
 * views and, if either location permission is missing, starts the permission request activity.
 * onResume reloads the switch state from preferences each time the screen returns.
 */
package com.dornerio.launcher.views;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.iphone.ios15.launcher.R;
import com.dornerio.assistivetouch.easytouch.MasterApplication;
import com.suke.widget.SwitchButton;

import app.theme.ActionUtils;
import app.theme.AppConfig;

public class WeatherSettingActivity extends  AppCompatActivity implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {
    public TextView backView;
    public SettingsItem weatherUnitItem, weatherResetTimeItem;
    public Activity activity;
    public int reloadInterval;
    public String units;
    public SharedPreferences prefs;
    /**
     * True when AppConfig.networkType is "admob"; only then does onCreate skip initAds.
     */
    public boolean isAdmob;
    public SwitchButton accessServiceSwitch;
    public MasterApplication app;
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.enable_access_service:{
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("location_start_service", isChecked);
                edit.apply();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.action_back:{
                finish();
                break;
            }
            case R.id.weather_unit:{
                final String[] unitItems = getResources().getStringArray(R.array.weather_temperature_text);
                units = ActionUtils.getWeatherUnits(prefs);
                // Any stored unit other than the temp_c string, including an unexpected one,
                // preselects item 1.
                int checkedItem = !units.equals(activity.getString(R.string.temp_c)) ? 1 : 0;
                AlertDialog.Builder settingBuilder = new AlertDialog.Builder(activity);
                settingBuilder.setIcon(R.drawable.ic_image);
                settingBuilder.setTitle(activity.getString(R.string.weather_units));
                settingBuilder.setSingleChoiceItems(unitItems, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 maps to temp_c and every other index to temp_f, so
                        // weather_temperature_text must list Celsius first.
                        units = which == 0 ? activity.getString(R.string.temp_c) : activity.getString(R.string.temp_f);
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putString("weather_units", units);
                        edit.apply();
                        dialog.dismiss();
                        app.showInterstitialAd(activity);
                    }
                });
                settingBuilder.create().show();
                break;
            }
            case R.id.weather_reset_time:{
                final String[] weatherTimeTexts = getResources().getStringArray(R.array.weather_auto_refresh_text);
                final int[] weatherTimeValues = getResources().getIntArray(R.array.weather_auto_refresh_value);
                reloadInterval = ActionUtils.getWeatherReloadInterval(prefs);
                int currentValue = 0;
                // Linear search for the stored interval; if it is not in
                // weather_auto_refresh_value, item 0 stays preselected. Example: values {15, 30,
                // 60} with 30 stored preselect index 1, while 45 stored leaves index 0.
                for (int i = 0; i < weatherTimeValues.length; i++) {
                    if(weatherTimeValues[i] == reloadInterval){
                        currentValue = i;
                        break;
                    }
                }
                AlertDialog.Builder settingBuilder = new AlertDialog.Builder(activity);
                settingBuilder.setIcon(R.drawable.ic_image);
                settingBuilder.setTitle(activity.getString(R.string.weather_auto_refresh_title));
                settingBuilder.setSingleChoiceItems(weatherTimeTexts, currentValue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes both arrays, so the text and value arrays must have the
                        // same length and order.
                        reloadInterval = weatherTimeValues[which];
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putInt("weather_reload", reloadInterval);
                        edit.apply();
                        dialog.dismiss();
                        app.showInterstitialAd(activity);
                    }
                });
                settingBuilder.create().show();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (MasterApplication) getApplicationContext();
        activity = this;
        isAdmob = AppConfig.networkType.equals("admob");
        if (!isAdmob) {
            app.initAds(activity);
        }
        setContentView(R.layout.weather_activity_layout);
        // The preference file name must match the one ActionUtils reads.
        prefs = getSharedPreferences("com.dornerio.launcher3.prefs", MODE_PRIVATE);

        backView = findViewById(R.id.action_back);
        weatherUnitItem = findViewById(R.id.weather_unit);
        weatherResetTimeItem = findViewById(R.id.weather_reset_time);
        accessServiceSwitch = findViewById(R.id.enable_access_service);
        accessServiceSwitch.setOnCheckedChangeListener(this);

        backView.setOnClickListener(this);
        weatherUnitItem.setOnClickListener(this);
        weatherResetTimeItem.setOnClickListener(this);

        // Either missing permission is enough to start the request activity, which is opened on
        // top without waiting for a result.
        if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            Intent locationPermission = new Intent(getApplicationContext(), LocationRequestPermissionActivity.class);
            locationPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(locationPermission);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // prefs is already set because onCreate runs first. Reading here keeps the switch in step
        // with the stored value after the user returns from other screens, such as the permission
        // activity.
        boolean isAccessServiceEnabled = ActionUtils.isLocationStartServiceEnabled(prefs);
        accessServiceSwitch.setChecked(isAccessServiceEnabled);
    }
}
