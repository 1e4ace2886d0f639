/*
 * Hosts the launcher's scrollable settings screen. It inflates settings_view into itself and wires
 * each settings row, plus the more-apps image, to one onClick that dispatches on view id. Most
 * rows start another activity and then ask the shared MasterApplication to show an interstitial; a
 * few open dialogs instead, and every click ends with the right-to-left transition. At
 * construction it also picks one native ad path from AppConfig and may pop the rate dialog. The
 * view must be created from an Activity whose application object is a MasterApplication, since
 * both are cast without checks.
 */
package com.dornerio.launcher.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TtsSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.iphone.ios15.launcher.R;
import com.dornerio.assistivetouch.HomeActivity;
import com.dornerio.assistivetouch.easytouch.MasterApplication;
import com.dornerio.launcher.moreapps.ActivityAds;
import com.dornerio.launcher.wallpaper.WallpaperActivity;
import com.dornerio.launcher3.widget.EditWidgetHomeActivity;

import app.theme.AppConfig;
import app.launcher.theme.ads.NativeAdListener;
import app.customize.ActivityHolder;
import app.customize.ActivityLaunchListener;
import app.customize.AdLoadedListener;
import app.customize.CancelHelpDialogClickListener;
import app.customize.DismissDialogListener;
import app.customize.FinishOnCancelListener;
import app.customize.FinishOnClickListener;
import app.customize.RestartLauncherListener;
import app.customize.HelpLinkClickListener;
import app.customize.HelpLinkCloseClickListener;
import app.launcher.LauncherPatterns;

import java.util.Random;

public class SettingsView extends NestedScrollView implements View.OnClickListener{

    public static final int DEFAULT_VALUE = 0;

    public Context context;
    public Activity activity;
    public SettingsItem assistiveTouchItem, helpItem, notificationBadgesItem,
            configWidgetItem, configAnimationItem, makeDefaultLauncherItem, chooseWallpaperItem, changeLabelItem, changeIconItem, reloadLauncherItem;
    public SettingsItem layoutSettingItem;
    public SettingsItem configWeatherItem;
    public SettingsItem rateItem;
    public SettingsItem shareItem, downloadItem, updateItem;
    public FrameLayout nativeAdLayout;
    /**
     * Created on the first help click and reused afterwards; openHowToUseLink cancels it, so that
     * method relies on the help dialog already existing.
     */
    public Dialog helpDialog;
    /**
     * Shared application object that holds the native ad loader and shows interstitials, so ad
     * state lives beyond this view.
     */
    public MasterApplication app;

    public SettingsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Unchecked cast: creating this view under a context that is not an Activity throws
        // ClassCastException here, before any layout is inflated.
        this.activity = (Activity) context;
        this.app = (MasterApplication) activity.getApplicationContext();
        // attachToRoot is true, so the returned view is this NestedScrollView itself, and
        // view.findViewById and plain findViewById below search the same tree.
        View view = LayoutInflater.from(this.context).inflate(R.layout.settings_view, this, true);

        ImageView more = findViewById(R.id.more_apps);
        // The more-apps image is fetched from a remote URL held in AppConfig rather than a bundled
        // drawable.
        Glide.with(this).load(AppConfig.moreAppsImageUrl)
                .into(more);
        more.setOnClickListener(this);


        assistiveTouchItem = view.findViewById(R.id.assistive_touch);
        helpItem = view.findViewById(R.id.help);
        notificationBadgesItem = view.findViewById(R.id.notification_badges);
        configWidgetItem = view.findViewById(R.id.config_widget);
        configWeatherItem = view.findViewById(R.id.config_weather);
        configAnimationItem = view.findViewById(R.id.config_animation);
        makeDefaultLauncherItem = view.findViewById(R.id.make_default_launcher);
        chooseWallpaperItem = view.findViewById(R.id.choose_wallpaper);
        changeLabelItem = view.findViewById(R.id.change_label);
        changeIconItem = view.findViewById(R.id.change_icon);
        reloadLauncherItem = view.findViewById(R.id.reload_launcher);
        layoutSettingItem = view.findViewById(R.id.layout_setting);
        nativeAdLayout = findViewById(R.id.native_add_layout);
        rateItem = view.findViewById(R.id.rate);
        shareItem = view.findViewById(R.id.share);
        downloadItem = view.findViewById(R.id.download);
        updateItem = view.findViewById(R.id.update);

        assistiveTouchItem.setOnClickListener(this);
        helpItem.setOnClickListener(this);
        notificationBadgesItem.setOnClickListener(this);
        configWidgetItem.setOnClickListener(this);
        configAnimationItem.setOnClickListener(this);
        configWeatherItem.setOnClickListener(this);
        makeDefaultLauncherItem.setOnClickListener(this);
        chooseWallpaperItem.setOnClickListener(this);
        changeLabelItem.setOnClickListener(this);
        changeIconItem.setOnClickListener(this);
        reloadLauncherItem.setOnClickListener(this);
        layoutSettingItem.setOnClickListener(this);
        rateItem.setOnClickListener(this);
        shareItem.setOnClickListener(this);
        downloadItem.setOnClickListener(this);
        updateItem.setOnClickListener(this);


        // The badges row is only hidden, so its click wiring above stays in place but cannot be
        // reached while the flag is off.
        if(!LauncherPatterns.notificationBadgesEnabled){
            notificationBadgesItem.setVisibility(GONE);
        }


        // Exactly one native ad path runs. With admobEnabled the AdMob template is shown and
        // loaded. Otherwise the template is hidden, and an AppLovin MAX native ad loads only when
        // networkType is not "admob".
        if (!AppConfig.admobEnabled) {
            findViewById(R.id.ad_template_view).setVisibility(GONE);
            // initAds runs only on this branch, and before the MAX loader is created.
            app.initAds(activity);
            // When admobEnabled is false and networkType is "admob", no native ad is requested
            // here at all.
            if (!AppConfig.networkType.equals("admob")) {
                // The loader is stored on app, so each new SettingsView replaces the previous
                // loader; NativeAdListener gets nativeAdLayout as the container for the ad.
                app.nativeAdLoader = new MaxNativeAdLoader(AppConfig.applovinNative, activity);
                app.nativeAdLoader.setNativeAdListener(new NativeAdListener(app, nativeAdLayout));
                app.nativeAdLoader.loadAd();
            }
        } else {
            findViewById(R.id.ad_template_view).setVisibility(VISIBLE);
            Log.d("jdoe_log", "load admob native ad...");
            // AdLoadedListener receives this view so the loaded ad can be handed back to it; the
            // request itself is a default AdRequest with no extras.
            AdLoader adLoader = new AdLoader.Builder(activity, AppConfig.admobNativeId)
                    .forNativeAd(new AdLoadedListener(this))
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }


        // Passing false leaves the rate dialog to chance, so each construction of this view shows
        // it with a 3 in 5 probability.
        showRateDialog(false);
    }


    @Override
    public void onClick(View view) {
        // Shared by the cases that build a plain activity Intent; cases such as share and
        // make-default build their own.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.assistive_touch:
                // Here the interstitial is requested before the activity starts, while most other
                // rows start the activity first.
                app.showInterstitialAd(activity);
                context.startActivity(new Intent(context, HomeActivity.class));
                break;
            case R.id.help:
                try {
                    // The dialog object survives between clicks, but setContentView below
                    // reinflates the layout each time, so the listeners are bound to fresh views.
                    if (helpDialog == null) {
                        helpDialog = new Dialog(context);
                    }
                    helpDialog.setContentView(R.layout.help_dialog);
                    TextView tvTitle = helpDialog.findViewById(R.id.title);
                    AppCompatImageView imvLogo = helpDialog.findViewById(R.id.image_app);

                    tvTitle.setText(context.getText(R.string.how_to_use));
                    imvLogo.setImageResource(R.drawable.help_image);

                    imvLogo.setOnClickListener(new HelpLinkClickListener(this));
                    helpDialog.findViewById(R.id.bt_cancel).setOnClickListener(new CancelHelpDialogClickListener(this));
                    helpDialog.findViewById(R.id.bt_ok).setOnClickListener(new HelpLinkCloseClickListener(this));
                    helpDialog.show();
                } catch (Exception e) {
                    // Any failure while building or showing the dialog is swallowed, so the
                    // interstitial below still runs.
                    e.getMessage();
                }
                app.showInterstitialAd(activity);
                break;
            case R.id.notification_badges:
                // No interstitial follows this row; it goes straight to the system
                // notification-listener access screen.
                context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                break;
            case R.id.config_widget:
                intent = new Intent(context, EditWidgetHomeActivity.class);
                context.startActivity(intent);
                app.showInterstitialAd(activity);
                break;

            case R.id.config_animation:
                intent = new Intent(context, AnimationsActivity.class);
                context.startActivity(intent);
                app.showInterstitialAd(activity);
                break;

            case R.id.config_weather:
                intent = new Intent(context, WeatherSettingActivity.class);
                context.startActivity(intent);
                app.showInterstitialAd(activity);
                break;
            case R.id.make_default_launcher: {
                // ActivityHolder carries the host activity into the dialog listeners built below.
                ActivityHolder holder = new ActivityHolder((Activity) context);
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                // resolveActivity gives the activity the system would pick for a HOME intent,
                // which is what the status checks compare against.
                ResolveInfo defaultHome = holder.activity.getPackageManager().resolveActivity(homeIntent, 0);
                // 1: this launcher is the default home, 2: another installed home app is the default, 3: otherwise
                int homeStatus;
                // Status 1 needs both this package and the exact IOSLauncher activity name; a
                // match on the package alone is not enough.
                if (holder.activity.getPackageName().equals(defaultHome.activityInfo.applicationInfo.packageName)
                        && "com.dornerio.launcher3.ioslauncher.IOSLauncher".equals(defaultHome.activityInfo.name)) {
                    homeStatus = 1;
                } else if (defaultHome.activityInfo != null) {
                    boolean found = false;
                    // Status 2 is chosen only when the resolved default also appears among the
                    // installed HOME activities, compared by both class name and package name.
                    for (ResolveInfo info : holder.activity.getPackageManager().queryIntentActivities(homeIntent, 0)) {
                        if (info.activityInfo.name.equals(defaultHome.activityInfo.name)
                                && info.activityInfo.packageName.equals(defaultHome.activityInfo.packageName)) {
                            found = true;
                            break;
                        }
                    }
                    homeStatus = found ? 2 : 3;
                } else {
                    homeStatus = 3;
                }
                // The status is mapped to its index (status - 1). Indices 0 and 2 skip the dialog and fall
                // through to launching the home intent.
                int statusIndex = homeStatus - 1;
                // Only status 2 reaches the dialog. Example: another launcher is default and is
                // listed by queryIntentActivities, so homeStatus is 2, statusIndex is 1, the
                // dialog shows, and break skips the home launch below.
                if (statusIndex != 0 && statusIndex != 2) {
                    CharSequence homeLabel = defaultHome.loadLabel(holder.activity.getPackageManager());
                    CharSequence message;
                    Intent settingsIntent;
                    // Devices with no home-settings screen get the app-details page of the current
                    // default home instead, with a plain message.
                    if (holder.activity.getPackageManager()
                            .resolveActivity(new Intent(Settings.ACTION_HOME_SETTINGS), 0) == null) {
                        message = holder.activity.getString(R.string.change_default_home_dialog_body, homeLabel);
                        settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", defaultHome.activityInfo.packageName, null));
                    } else {
                        settingsIntent = new Intent(Settings.ACTION_HOME_SETTINGS);
                        SpannableString spannable = new SpannableString(holder.activity.getString(
                                R.string.change_default_home_dialog_body_settings, homeLabel));
                        // The TtsSpan covers the whole message, so screen readers speak the _tts
                        // string instead of the displayed text.
                        spannable.setSpan(new TtsSpan.TextBuilder(holder.activity.getString(
                                R.string.change_default_home_dialog_body_settings_tts, homeLabel)).build(),
                                0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        message = spannable;
                    }
                    new AlertDialog.Builder(holder.activity).setIcon(R.drawable.ic_icon).setMessage(message)
                            .setNegativeButton(holder.activity.getString(android.R.string.cancel), new FinishOnClickListener(holder))
                            .setOnCancelListener(new FinishOnCancelListener(holder))
                            .setPositiveButton(holder.activity.getString(android.R.string.ok), new ActivityLaunchListener(holder, settingsIntent))
                            .create().show();
                    break;
                }
                // Statuses 1 and 3 land here: a HOME intent with NEW_TASK brings up whatever the
                // system resolves as home.
                Intent showHomeIntent = new Intent(Intent.ACTION_MAIN);
                showHomeIntent.addCategory(Intent.CATEGORY_HOME);
                showHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                holder.activity.startActivity(showHomeIntent);
                break;
            }
            case R.id.choose_wallpaper:
                intent = new Intent(context, WallpaperActivity.class);
                context.startActivity(intent);
                app.showInterstitialAd(activity);
                break;
            case R.id.change_label:
                intent = new Intent(context, LabelChangeActivity.class);
                context.startActivity(intent);
                app.showInterstitialAd(activity);
                break;
            case R.id.change_icon:
                intent = new Intent(context, IconChangeActivity.class);
                context.startActivity(intent);
                app.showInterstitialAd(activity);
                break;
            case R.id.more_apps:
                // Opens AppConfig.moreAppsLink in whatever app handles ACTION_VIEW, with no
                // interstitial and no try block, unlike share.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.moreAppsLink)));
                break;
            case R.id.reload_launcher:
                // The interstitial is requested before the confirmation appears; OK goes to
                // RestartLauncherListener and Cancel to DismissDialogListener, both given this
                // view.
                app.showInterstitialAd(activity);

                androidx.appcompat.app.AlertDialog.Builder customAlertDialog = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                customAlertDialog.setMessage(context.getString(R.string.reload_launcher_attend))
                        .setPositiveButton(context.getString(android.R.string.ok), new RestartLauncherListener(this))
                        .setNegativeButton(context.getString(android.R.string.cancel), new DismissDialogListener(this))
                        .show();
                break;
            case R.id.layout_setting:
                intent = new Intent(context, LayoutSettingActivity.class);
                context.startActivity(intent);
                app.showInterstitialAd(activity);
                break;
            case R.id.rate:
                // Rate and update both pass true, bypassing the random chance used at
                // construction.
                showRateDialog(true);
                break;
            case R.id.share:
                try {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                    // The message is the share title followed directly by the store URL for this
                    // package and two newlines, for example title + ...details?id=<package>.
                    String shareMessage = "" + context.getString(R.string.share_app_title);
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n";
                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.choose_app)));
                } catch (Exception e) {
                    Toast.makeText(context, context.getString(R.string.application_not_found), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.download:
                intent = new Intent(context, ActivityAds.class);
                context.startActivity(intent);
                app.showInterstitialAd(activity);
                break;
            case R.id.update:
                showRateDialog(true);
                break;
        }
        // Runs after every case, including those that only show a dialog or start nothing.
        activity.overridePendingTransition(R.anim.right_to_left, R.anim.right_to_left_exit);

    }

    /**
     * Tries the how_to_use_link_id URI first and, if starting that activity throws, retries with
     * how_to_use_link. Either way helpDialog is cancelled afterwards, so a help click must have
     * created it first.
     */
    public void openHowToUseLink() {
        Intent intent;
        try{
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.how_to_use_link_id)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (Exception e){
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.how_to_use_link)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        helpDialog.cancel();
    }

    /**
     * Builds a non-cancellable, untitled rate dialog with a transparent window. It is shown always
     * when asked for, else only when random.nextInt(5) is 0, 2 or 4, which is a 3 in 5 chance.
     */
    public void showRateDialog(boolean always) {
        // A new Dialog is built on every call, even when the chance check below ends up not
        // showing it.
        Random random = new Random();
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        // requestWindowFeature has to come before setContentView, which is why the window setup
        // precedes the layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // The transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.pp_rate_dialog);

        dialog.findViewById(R.id.btn5StareRate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 5-star button opens this app's store page.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                dialog.dismiss();

            }
        });
        dialog.findViewById(R.id.IV_Close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Example: nextInt(5) returning 3 gives 3 % 2 == 1, so with always false the dialog is
        // built but never shown.
        if (always || random.nextInt(5) % 2 == 0) {
            dialog.show();
        }
    }

}
