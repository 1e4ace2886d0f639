/*
 * Lets the user choose a home-screen grid (3x3, 4x4, 5x4 or 6x4) and an icon size, and saves both
 * through ActionUtils into the "com.dornerio.launcher3.prefs" preferences. It also offers a button
 * that restarts the launcher, and it shows a native ad. onCreate reads the stored mode and sizes,
 * sets up the seek bar and the scale of the preview icon, highlights the current grid and hides
 * some options, then attaches listeners and starts loading the ad. Grid modes are stored as cell
 * counts: 24, 20, 16 or 9. A grid click re-tints the buttons and saves at once, while the icon
 * size is saved only when a drag on the seek bar ends.
 */
package com.dornerio.launcher.views;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.iphone.ios15.launcher.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dornerio.assistivetouch.easytouch.MasterApplication;
import com.dornerio.launcher3.ioslauncher.IOSLauncher;

import app.customize.LayoutNativeAdListener;
import app.theme.ActionUtils;
import app.theme.AppConfig;
import app.common.ui.tint.ViewTintHelper;

/**
 * Settings screen for grid layout and icon size, with a native ad loaded from one of two ad
 * networks depending on AppConfig.admobEnabled.
 */
public class LayoutSettingActivity extends AppCompatActivity implements View.OnClickListener{
    public MasterApplication app;
    public AppCompatSeekBar iconSizeSeekBar;
    public RoundedImageView iconSizeDemo ;
    public TextView backButton, reloadButton;

    public SharedPreferences prefs;
    public AppCompatImageView layout6x4Button, layout5x4Button, layout4x4Button, layout3x3Button;
    public TextView text4x4, text5x4, text6x4, text3x3;
    public int iconSize, maxIconSize;
    /**
     * These are the preview's original scales, captured once. Every later scale multiplies them,
     * so repeated changes do not compound.
     */
    public float demoScaleXBase, demoScaleYBase;
    public FrameLayout nativeAdContainer;

    /**
     * The mode is the grid's cell count, rows times columns: for example 6x4 gives 24 and 3x3
     * gives 9.
     */
    public int layoutMode;
    public MaxNativeAdLoader nativeAdLoader;
    public MaxAd nativeAd;

    @Override
    public void onClick(View view) {
        Log.d("nova_log", "onClick");
        // The application is told about every click before the click is handled by id.
        app.onUserClick(this);
        int id = view.getId();
        switch (id) {
            // Each grid case tints its own button FlatGreen and the other three gray, then saves
            // that grid's cell count. Buttons hidden in onCreate cannot be clicked, so only the
            // options shown there can be chosen.
            case R.id.layout_6x4:
                ViewTintHelper.tint(this, R.color.gray ,layout3x3Button);

                ViewTintHelper.tint(this, R.color.gray ,layout4x4Button);

                ViewTintHelper.tint(this, R.color.gray ,layout5x4Button);

                ViewTintHelper.tint(this,R.color.FlatGreen,layout6x4Button);
                ActionUtils.setLayoutMode(prefs, 24);
                break;
            case R.id.layout_5x4:
                ViewTintHelper.tint(this, R.color.gray ,layout3x3Button);
                ViewTintHelper.tint(this, R.color.gray ,layout4x4Button);
                ViewTintHelper.tint(this, R.color.FlatGreen ,layout5x4Button);
                ViewTintHelper.tint(this, R.color.gray ,layout6x4Button);
                ActionUtils.setLayoutMode(prefs, 20);

                break;
            case R.id.layout_4x4:
                ViewTintHelper.tint(this, R.color.gray ,layout3x3Button);
                ViewTintHelper.tint(this, R.color.FlatGreen ,layout4x4Button);
                ViewTintHelper.tint(this, R.color.gray ,layout5x4Button);
                ViewTintHelper.tint(this, R.color.gray ,layout6x4Button);
                ActionUtils.setLayoutMode(prefs, 16);

                break;
            case R.id.layout_3x3:
                ViewTintHelper.tint(this, R.color.FlatGreen ,layout3x3Button);
                ViewTintHelper.tint(this, R.color.gray ,layout4x4Button);
                ViewTintHelper.tint(this, R.color.gray ,layout5x4Button);
                ViewTintHelper.tint(this,R.color.gray,layout6x4Button);
                ActionUtils.setLayoutMode(prefs, 9);

                break;
            case R.id.reload_launcher_button:
                // Schedule a relaunch of the launcher, then kill the process
                finish();
                // The request code together with FLAG_CANCEL_CURRENT replaces any earlier restart
                // intent with this code. FLAG_IMMUTABLE is required for PendingIntents on Android
                // 12 and later.
                Context ctx = getApplicationContext();
                int pendingIntentId = 123456;
                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, pendingIntentId,
                        new Intent(ctx, IOSLauncher.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager mgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                // The RTC alarm fires the launcher activity about 100 ms from now. System.exit
                // then ends the process, so the launcher starts again in a fresh process.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
                System.exit(0);

                break;
            case R.id.action_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout);
        app = (MasterApplication) getApplicationContext();

        prefs = getSharedPreferences("com.dornerio.launcher3.prefs", Context.MODE_PRIVATE);
        backButton = (TextView) findViewById(R.id.action_back);
        iconSizeSeekBar = (AppCompatSeekBar) findViewById(R.id.seekbar_icon_size);
        iconSizeDemo = (RoundedImageView) findViewById(R.id.icon_size_demo);
        reloadButton = (TextView) findViewById(R.id.reload_launcher_button);
        layout5x4Button = (AppCompatImageView) findViewById(R.id.layout_5x4);
        layout6x4Button = (AppCompatImageView) findViewById(R.id.layout_6x4);
        layout4x4Button = (AppCompatImageView) findViewById(R.id.layout_4x4);
        layout3x3Button = (AppCompatImageView) findViewById(R.id.layout_3x3);
        text6x4 = (TextView) findViewById(R.id.text_6x4);
        text5x4 = (TextView) findViewById(R.id.text_5x4);
        text4x4 = (TextView) findViewById(R.id.text_4x4);
        text3x3 = (TextView) findViewById(R.id.text_3x3);

        layout3x3Button.setOnClickListener(this);
        layout4x4Button.setOnClickListener(this);
        layout5x4Button.setOnClickListener(this);
        layout6x4Button.setOnClickListener(this);
        backButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);

        layoutMode = ActionUtils.getLayoutMode(prefs);
        // The sizes array holds the maximum first and the current size second, and setIconSizes
        // below writes them back in the same order. The seek bar runs from 0 up to the maximum.
        int[] sizes = ActionUtils.getIconSizes(prefs);
        maxIconSize = sizes[0];
        iconSize = sizes[1];
        iconSizeSeekBar.setMax(maxIconSize);

        iconSizeSeekBar.setProgress(iconSize);

        nativeAdContainer = (FrameLayout) findViewById(R.id.native_ad);

        demoScaleXBase = iconSizeDemo.getScaleX();
        demoScaleYBase = iconSizeDemo.getScaleY();
        // The preview is scaled as a fraction of the maximum. For example, a size of 60 with a
        // maximum of 80 gives 0.75 times the base scale.
        float scale = (float) iconSize / maxIconSize;
        iconSizeDemo.setScaleX(demoScaleXBase * scale);
        iconSizeDemo.setScaleY(demoScaleYBase * scale);

        // Only the current grid is tinted green, and the options far from it are hidden. From 24,
        // only 5x4 and 6x4 stay visible. From 20, 3x3 is hidden. From 16, 6x4 is hidden. From 9,
        // only 3x3 and 4x4 stay visible. Any other value tints nothing and hides nothing.
        switch (layoutMode) {
            case 24:
                ViewTintHelper.tint(this,R.color.gray,layout5x4Button);
                ViewTintHelper.tint(this, R.color.FlatGreen ,layout6x4Button);
                layout4x4Button.setVisibility(View.GONE);
                text4x4.setVisibility(View.GONE);
                text3x3.setVisibility(View.GONE);
                layout3x3Button.setVisibility(View.GONE);

                break;
            case 20:
                ViewTintHelper.tint(this, R.color.gray ,layout4x4Button);
                ViewTintHelper.tint(this, R.color.FlatGreen ,layout5x4Button);
                ViewTintHelper.tint(this,R.color.gray,layout6x4Button);

                layout3x3Button.setVisibility(View.GONE);
                text3x3.setVisibility(View.GONE);
                break;
            case 16:
                ViewTintHelper.tint(this, R.color.gray ,layout3x3Button);
                ViewTintHelper.tint(this, R.color.FlatGreen ,layout4x4Button);
                ViewTintHelper.tint(this, R.color.gray ,layout5x4Button);
                layout6x4Button.setVisibility(View.GONE);
                text6x4.setVisibility(View.GONE);
                break;
            case 9:
                ViewTintHelper.tint(this, R.color.FlatGreen ,layout3x3Button);
                ViewTintHelper.tint(this, R.color.gray ,layout4x4Button);
                layout5x4Button.setVisibility(View.GONE);
                text5x4.setVisibility(View.GONE);
                text6x4.setVisibility(View.GONE);
                layout6x4Button.setVisibility(View.GONE);
                break;
        }

        iconSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // This starts at the stored size, so a touch that does not move the thumb saves the
            // same value again.
            public int currentProgress = iconSize;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentProgress = progress;
                // The preview updates on every progress change, including ones made in code, using
                // the same ratio as in onCreate.
                float scale = (float) progress / maxIconSize;
                iconSizeDemo.setScaleX(demoScaleXBase * scale);
                iconSizeDemo.setScaleY(demoScaleYBase * scale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The size is saved once, when the drag ends, and the maximum is written back
                // unchanged.
                ActionUtils.setIconSizes(prefs, new int[]{maxIconSize, currentProgress});
            }
        });


        // When AdMob is disabled, the AdMob template is hidden and an AppLovin MAX native ad loads
        // into nativeAdContainer through LayoutNativeAdListener. Otherwise the template is shown
        // and filled with an AdMob native ad once it loads.
        if (!AppConfig.admobEnabled) {
            findViewById(R.id.ad_template_view).setVisibility(View.GONE);
            nativeAdLoader = new MaxNativeAdLoader(AppConfig.applovinNative, this);
            nativeAdLoader.setNativeAdListener(new LayoutNativeAdListener(this, nativeAdContainer));
            nativeAdLoader.loadAd();
        } else {
            findViewById(R.id.ad_template_view).setVisibility(View.VISIBLE);

            Log.d("nova_log", "load admob native ad...");
            AdLoader adLoader = new AdLoader.Builder(this, AppConfig.admobNativeId)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            Log.d("nova_log", "native ad was loaded...");
                            // The white background style is applied to the template before the ad
                            // is attached.
                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(Color.WHITE)).build();
                            TemplateView template = findViewById(R.id.ad_template_view);
                            template.setStyles(styles);
                            template.setNativeAd(nativeAd);
                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());

        }
    }
}
