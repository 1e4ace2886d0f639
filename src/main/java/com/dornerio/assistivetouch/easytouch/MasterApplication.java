package com.dornerio.assistivetouch.easytouch;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.iphone.ios15.launcher.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import app.crash.CrashReporter;
import app.shortcut.list.ShortcutActions;
import app.touch.core.model.ShortcutAction;

/**
 * The application: ads, the assistive-touch items and its settings store.
 */
public class MasterApplication extends Application {
    /** Icons the floating button can wear; the pref theme_icon is an index into this array. */
    public static final int[] THEME_ICONS = {R.drawable.floating_icon, R.drawable.floating_icon_ring, R.drawable.floating_icon_square};

    public ArrayList<ShortcutAction> favorites = new ArrayList<>();
    public ArrayList<ShortcutAction> settings = new ArrayList<>();
    public TouchDatabase databaseHelper;
    public SharedPreferences preferences;
    public int themeColor = TouchDatabase.DEFAULT_THEME_COLOR;
    public int background = TouchDatabase.DEFAULT_BACKGROUND;
    /** The settings list's MAX native ad and its loader; the configured network's loaded interstitial. */
    public com.applovin.mediation.nativeAds.MaxNativeAdLoader nativeAdLoader;
    public com.applovin.mediation.MaxAd nativeAd;
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    public com.applovin.mediation.ads.MaxInterstitialAd maxInterstitial;

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed first so failures in the rest of startup are reported too.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this));
        preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        databaseHelper = new TouchDatabase(this);
    }

    /** Starts the configured ad network (AppConfig, from the remote config) and loads its interstitial. */
    public void initAds(android.app.Activity activity) {
        if (app.theme.AppConfig.admobEnabled) {
            com.google.android.gms.ads.MobileAds.initialize(activity);
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, app.theme.AppConfig.admobInterstitialId,
                    new com.google.android.gms.ads.AdRequest.Builder().build(),
                    new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                            admobInterstitial = ad;
                        }
                    });
        } else {
            maxInterstitial = new com.applovin.mediation.ads.MaxInterstitialAd(app.theme.AppConfig.applovinInterstitial, activity);
            maxInterstitial.loadAd();
        }
    }

    /**
     * Counts one click down AppConfig.interstitialCounter; when it runs out, shows the loaded
     * interstitial and restarts the count from AppConfig.interstitialCounterValue.
     */
    public void showInterstitialAd(android.app.Activity activity) {
        // Decremented on every call, and only the call that brings it to 0 or below goes on. With
        // interstitialCounterValue 3, that is every third click.
        if (--app.theme.AppConfig.interstitialCounter > 0) {
            return;
        }
        // Reset before showing, so a turn with no ad ready still starts a new count.
        app.theme.AppConfig.interstitialCounter = app.theme.AppConfig.interstitialCounterValue;
        // Loads finish later, so a load started here serves a later turn, not this click.
        if (admobInterstitial == null && maxInterstitial == null) {
            initAds(activity);
        }
        if (admobInterstitial != null) {
            admobInterstitial.show(activity);
            // An AdMob interstitial shows once; clearing it lets the next turn load a new one.
            admobInterstitial = null;
        } else if (maxInterstitial != null && maxInterstitial.isReady()) {
            maxInterstitial.showAd();
            // The MAX object is reused, so it starts loading the next ad straight away.
            maxInterstitial.loadAd();
        }
    }

    /** A click on a settings screen: counts towards the next interstitial. */
    public void onUserClick(android.app.Activity activity) {
        showInterstitialAd(activity);
    }

    /**
     * Fills favorites from the saved list_favor (or the default page) and settings with the
     * toggles at the indices TouchService.refreshStates reads: 0 Wi-Fi, 1 Bluetooth, 2 rotation,
     * 3 location, 6 airplane, 7 torch.
     */
    public void loadItems() {
        favorites = loadList("list_favor");
        // An empty or unreadable saved list gives the default page of twelve slots.
        if (favorites.isEmpty()) {
            favorites = new ArrayList<>(Arrays.asList(ShortcutActions.screenshot, ShortcutActions.recent,
                    ShortcutActions.quickSettings, ShortcutActions.notifications, ShortcutActions.powerDialog,
                    ShortcutActions.back, ShortcutActions.dataUsage, ShortcutActions.apps, ShortcutActions.addAction,
                    ShortcutActions.addAction, ShortcutActions.addAction, ShortcutActions.emptyBack));
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // ringer is a shared entry, so its state is set before it goes into settings and is
            // seen wherever it is used.
            ShortcutActions.ringer.state = audioManager.getRingerMode();
        }
        // Reordering this list breaks TouchService.refreshStates, which reads the entries by
        // index.
        settings = new ArrayList<>(Arrays.asList(ShortcutActions.wifi, ShortcutActions.bluetooth,
                ShortcutActions.autoRotate, ShortcutActions.location, ShortcutActions.ringer, ShortcutActions.volumeUp,
                ShortcutActions.airplaneMode, ShortcutActions.flashlight, ShortcutActions.volumeDown,
                ShortcutActions.lock, ShortcutActions.home, ShortcutActions.emptyBackAlt));
    }

    /**
     * Saves the list under key as JSON: each entry's type, and for app shortcuts label and package.
     */
    public void saveList(String key, ArrayList<ShortcutAction> list) {
        JSONArray array = new JSONArray();
        try {
            for (ShortcutAction action : list) {
                JSONObject item = new JSONObject();
                item.put("type", action.type);
                item.put("label", action.label);
                // A null label or package leaves that key out; loadList reads it back as an empty
                // string.
                item.put("packageName", action.packageName);
                array.put(item);
            }
        } catch (JSONException ex) {
            return;
        }
        preferences.edit().putString(key, array.toString()).apply();
    }

    /**
     * Reads a list written by saveList. App shortcuts are rebuilt; other types come back as the
     * shared ShortcutActions entry of that type. An unknown or unreadable list gives an empty list.
     */
    public ArrayList<ShortcutAction> loadList(String key) {
        ArrayList<ShortcutAction> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            ShortcutAction[] catalogue = catalogue();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                int type = item.getInt("type");
                ShortcutAction action = null;
                // Each app shortcut (type 2000) gets a new entry, rebuilt from the saved label and
                // package.
                if (type == 2000) {
                    action = new ShortcutAction(2000, item.optString("label"), 0);
                    action.packageName = item.optString("packageName");
                } else {
                    for (ShortcutAction known : catalogue) {
                        // Other types reuse the shared entry, so two slots of one type are the
                        // same object. If the catalogue has duplicate types, the last match wins.
                        if (known.type == type) action = known;
                    }
                }
                // One unknown type discards the whole list, not just that entry.
                if (action == null) return new ArrayList<>();
                list.add(action);
            }
        } catch (JSONException ex) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Every type loadList can restore besides app shortcuts. A saved type missing here makes its
     * whole list load empty.
     */
    private static ShortcutAction[] catalogue() {
        return new ShortcutAction[]{ShortcutActions.addAction, ShortcutActions.airplaneMode, ShortcutActions.apps,
                ShortcutActions.back, ShortcutActions.bluetooth, ShortcutActions.emptyBack, ShortcutActions.emptyBackAlt,
                ShortcutActions.favourite, ShortcutActions.flashlight, ShortcutActions.home, ShortcutActions.location,
                ShortcutActions.lock, ShortcutActions.phoneBoost, ShortcutActions.quickSettings, ShortcutActions.recent,
                ShortcutActions.autoRotate, ShortcutActions.screenshot, ShortcutActions.setting, ShortcutActions.volumeDown,
                ShortcutActions.volumeUp, ShortcutActions.wifi, ShortcutActions.ringer, ShortcutActions.notifications,
                ShortcutActions.powerDialog, ShortcutActions.dataUsage};
    }

    /**
     * The drawable chosen for the floating icon in the assistive-touch settings.
     */
    public int getThemeIcon() {
        int index = preferences.getInt("theme_icon", 0);
        // An index outside THEME_ICONS falls back to the first icon.
        return THEME_ICONS[index >= 0 && index < THEME_ICONS.length ? index : 0];
    }

    /**
     * The width the floating icon is sized against: the display width scaled by the icon size
     * setting (touch_icon_size, in percent).
     */
    public int getScreenWidth() {
        // Integer math, truncated: a 1080-pixel-wide display at 80 percent gives 864.
        return getResources().getDisplayMetrics().widthPixels * preferences.getInt("touch_icon_size", 100) / 100;
    }
}
