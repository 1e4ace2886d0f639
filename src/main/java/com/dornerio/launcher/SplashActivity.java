/*
 * Shows a splash layout for a fixed eight seconds, then opens the settings activity and finishes
 * itself. In parallel it posts one config request with an empty JSON body, whose success and error
 * outcomes go to listeners built with this activity. The timer does not wait for the request, so
 * the switch happens after 8000 ms whether or not a response has arrived.
 */
package com.dornerio.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import app.launcher.ConfigRequest;
import app.launcher.SplashConfigListener;
import app.launcher.SplashErrorListener;

import androidx.appcompat.app.AppCompatActivity;

import com.iphone.ios15.launcher.R;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    public Runnable placeholderTask;
    public SplashActivity() {
        this.placeholderTask = new EmptyRunnable();
    }

    public static Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hides the navigation bar while the splash shows.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_activity);
        new Handler().postDelayed(() -> {
            Intent mainIntent = new Intent(SplashActivity.this, SettingActivity.class);
            SplashActivity.this.startActivity(mainIntent);
            SplashActivity.this.finish();
        }, 8000);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        Request<?> jsonObjectRequest = new ConfigRequest(this, Request.Method.POST, "https://launcher-config.example/ios_launcher.json", new JSONObject(), new SplashConfigListener(this), new SplashErrorListener(this));
        // Volley reads these arguments as initial timeout 0 ms, at most one retry and backoff
        // multiplier 1.0.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * run does nothing; the constructor assigns an instance of it to placeholderTask.
     */
    public class EmptyRunnable implements Runnable {
        @Override
        public void run() {
        }
    }
}
