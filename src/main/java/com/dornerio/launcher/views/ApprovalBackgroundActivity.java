package com.dornerio.launcher.views;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened once both location permissions are granted: approves the weather's location service in the
 * background (no screen of its own), tells the launcher to load the weather, and closes.
 */
public class ApprovalBackgroundActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the broadcast, so the flag is already set when the launcher reacts.
        getSharedPreferences("com.dornerio.launcher3.prefs", MODE_PRIVATE).edit().putBoolean("location_start_service", true).apply();
        // Addressed to this app's own package only.
        sendBroadcast(new Intent("com.dornerio.launcher3.ACTION_WEATHER_PERMISSION").setPackage(getPackageName()));
        // No layout is ever set; the activity finishes within onCreate.
        finish();
    }
}
