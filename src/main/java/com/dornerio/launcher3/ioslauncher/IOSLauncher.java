/*
 * Extends Launcher to apply saved settings at startup and to react to broadcast actions. onCreate
 * hides the system bars, runs the base setup, restores the workspace swipe-animation preference
 * and, on the first run only, loads a bundled wallpaper through Glide and clears the first-run
 * flag. A receiver registered in onAttachedToWindow and unregistered in onDetachedFromWindow sends
 * each action to the workspace, model, widgets manager or weather provider inherited from
 * Launcher. On Android 13 and later the receiver is registered as not exported, so broadcasts from
 * other apps are not delivered to it.
 */
package com.dornerio.launcher3.ioslauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.iphone.ios15.launcher.R;

import app.launcher.Launcher;
import app.launcher.WidgetsManager;
import app.launcher.wallpaper.WallpaperLoadListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class IOSLauncher extends Launcher {
    /**
     * One receiver instance, so the object unregistered in onDetachedFromWindow is the same one
     * registered in onAttachedToWindow.
     */
    public final BroadcastReceiver actionReceiver = new ActionReceiver();

    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.dornerio.launcher3.ACTION_SWIPE_PAGE_IN_WORKSPACE".equals(action)) {

                // A broadcast without this extra turns the swipe animation on.
                boolean isSwipe = intent.getBooleanExtra("CONFIG_SWIPE_ANIMATION", true);
                workspace.setIsSwpeAnimation(isSwipe);

            } else if ("com.dornerio.launcher3.ACTION_WALLPAPER_CUSTOM_CHANGED".equals(action)) {

                reloadWallpaper();

            } else if ("android.service.wallpaper.CHANGE_LIVE_WALLPAPER".equals(action)) {
                // live wallpaper changes need no handling here
            } else if ("com.dornerio.launcher3.ACTION_FORCE_RELOAD_LAUNCHER".equals(action)) {
                Toast.makeText(context, IOSLauncher.this.getText(R.string.reload_launcher_action).toString(), Toast.LENGTH_LONG).show();
                IOSLauncher.this.model.forceReload();
            } else if ("com.dornerio.launcher3.ACTION_WIDGET_CHANGED".equals(action)) {
                if (widgetsManager != null) {
                    // The stored value holds comma-separated indexes into widgetViews before the
                    // first '-'. For example, "3,1-5" yields ids "3,1", which selects views 3 and
                    // 1.
                    String widgetDataItem = widgetsManager.preferences.getString("edit_app_widget_item_key", "");
                    Log.d("WidgetsManager", "devtrace >>> ids " + widgetDataItem);
                    ArrayList<View> listView = new ArrayList<>();
                    // The container is emptied first, because a View that still has a parent
                    // cannot be added again.
                    widgetsManager.container.removeAllViews();

                    try {
                        if (!widgetDataItem.equals("")) {
                            String ids = widgetDataItem.split("-")[0];

                            String[] listStringId = ids.split(",");
                            for (int i = 0; i < listStringId.length; i++) {
                                listView.add(widgetsManager.widgetViews.get(Integer.parseInt(listStringId[i])));
                            }
                            // The last view in widgetViews is always appended after the chosen
                            // ones. For "3,1-5" the order is view 3, view 1, then the last view.
                            listView.add(widgetsManager.widgetViews.get(widgetsManager.widgetViews.size() - 1));


                            for (View v : listView) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                widgetsManager.container.addView(v, params);
                                // onWidgetAdded runs once for each view added, not once per batch.
                                widgetsManager.onWidgetAdded();
                            }
                        } else {
                            // An empty stored value means no saved selection, so the defaults are
                            // loaded.
                            widgetsManager.loadDefaultWidgets();
                        }


                    } catch (Exception e) {
                        // A non-numeric id or an index outside widgetViews throws here, and the
                        // defaults are loaded instead. Views already added before the throw were
                        // not removed by this code.
                        widgetsManager.loadDefaultWidgets();

                    }
                }

            } else if ("com.dornerio.launcher3.ACTION_LABEL_CHANGED".equals(action)) {
                model.updateLabel(intent.getStringExtra("EXTRA_COMPONENT_NAME"), intent.getStringExtra("EXTRA_APP_LABEL"));
            } else if ("com.dornerio.launcher3.ACTION_ICON_CHANGED".equals(action)) {
                // If the extra is missing, -1 is passed as the icon id.
                model.updateIcon(intent.getStringExtra("EXTRA_COMPONENT_NAME"), intent.getIntExtra("EXTRA_ICON_ID", -1));
            } else if ("com.dornerio.launcher3.ACTION_WEATHER_PERMISSION".equals(action)) {
                // The provider may not exist, in which case the action is ignored.
                if (weatherProvider != null) {
                    Log.d("TAG", "devtrace >>> getAddress ");
                    weatherProvider.getAddress();

                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hides both the navigation bar and the status bar for the window before the base class
        // sets up the activity.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Restores the saved animation choice, which is off when no value has been stored.
        workspace.setIsSwpeAnimation(preferences.getBoolean(
                "change_app_animation",
                false
        ));

        final String WALLPAPER_FIRST_KEY = "load_first_app";
        // The flag defaults to true, so a fresh install loads the wallpaper once.
        boolean isApplyWallpaper = preferences.getBoolean(WALLPAPER_FIRST_KEY, true);
        if (isApplyWallpaper) {
            // The load is asynchronous and WallpaperLoadListener receives the bitmap. The flag
            // below is cleared right away, not when the load finishes, so later launches skip this
            // step whether or not the load succeeded.
            Glide.with(this).asBitmap()
                    .load(R.raw.wallpaper_default_1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new WallpaperLoadListener(this));

            SharedPreferences.Editor preferenceEditor = preferences.edit();
            preferenceEditor.putBoolean(WALLPAPER_FIRST_KEY, false);
            // apply() writes the preference in the background without blocking onCreate.
            preferenceEditor.apply();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.dornerio.launcher3.ACTION_SWIPE_PAGE_IN_WORKSPACE");
        intentFilter.addAction("com.dornerio.launcher3.ACTION_WALLPAPER_CUSTOM_CHANGED");
        intentFilter.addAction("com.dornerio.launcher3.ACTION_FORCE_RELOAD_LAUNCHER");
        intentFilter.addAction("com.dornerio.launcher3.ACTION_WIDGET_CHANGED");
        intentFilter.addAction("com.dornerio.launcher3.ACTION_WEATHER_PERMISSION");
        intentFilter.addAction("com.dornerio.launcher3.ACTION_LABEL_CHANGED");
        intentFilter.addAction("com.dornerio.launcher3.ACTION_ICON_CHANGED");


        // The overload that takes a receiver-export flag exists only from API 33. Older versions
        // use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, intentFilter);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Must pair with the registration in onAttachedToWindow. Unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(actionReceiver);
    }
}
