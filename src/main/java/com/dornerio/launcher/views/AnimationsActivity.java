/*
 * Binds a switch to the boolean change_app_animation in the launcher prefs file. On each change it
 * saves the value and broadcasts ACTION_SWIPE_PAGE_IN_WORKSPACE with the new value in
 * CONFIG_SWIPE_ANIMATION. When AppConfig.admobEnabled is false, it also loads a native ad into the
 * native_ad frame.
 */
package com.dornerio.launcher.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.iphone.ios15.launcher.R;
import com.suke.widget.SwitchButton;

import app.customize.NativeAdListener;
import app.theme.AppConfig;

/**
 * Page animation setting: the switch turns the home screen's swipe animation on or off, saved
 * under change_app_animation and sent to the running launcher.
 */
public class AnimationsActivity extends AppCompatActivity implements SwitchButton.OnCheckedChangeListener {
    public SharedPreferences prefs;
    public SwitchButton swipeSwitch;
    public MaxNativeAdLoader nativeAdLoader;
    public MaxAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animations);
        prefs = getSharedPreferences("com.dornerio.launcher3.prefs", MODE_PRIVATE);
        swipeSwitch = findViewById(R.id.swipe_animation_switch);
        // Defaults to off; the saved state is applied before the listener is attached, so
        // restoring it neither saves nor broadcasts.
        swipeSwitch.setChecked(prefs.getBoolean("change_app_animation", false));
        swipeSwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.action_back).setOnClickListener(v -> finish());

        // The native ad comes from AppLovin MAX unless the remote config chose AdMob.
        if (!AppConfig.admobEnabled) {
            nativeAdLoader = new MaxNativeAdLoader(AppConfig.applovinNative, this);
            nativeAdLoader.setNativeAdListener(new NativeAdListener(this, (FrameLayout) findViewById(R.id.native_ad)));
            nativeAdLoader.loadAd();
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // apply() writes in the background, so the broadcast carries the value as an extra rather
        // than relying on the file.
        prefs.edit().putBoolean("change_app_animation", isChecked).apply();
        Intent intent = new Intent("com.dornerio.launcher3.ACTION_SWIPE_PAGE_IN_WORKSPACE");
        intent.putExtra("CONFIG_SWIPE_ANIMATION", isChecked);
        sendBroadcast(intent);
    }
}
