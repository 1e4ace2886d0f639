/*
 * Runs a floating assistive-touch overlay: a draggable icon that snaps to screen edges and a
 * full-screen popup with three pages (a circle of main actions, a settings grid and a favourites
 * grid). onCreate builds both overlay windows and wires their listeners. onStartCommand, given the
 * start action, loads items and theme values from the application object and its database, binds
 * the grids, reads real device state into the setting toggles and promotes the service to
 * foreground. Circle buttons go through PopupClickListener; grid cells go through
 * ItemClickListener, which resolves a cell through visibleItems, the list switchPage refills to
 * match the shown page.
 */
package com.dornerio.assistivetouch.service;

import android.accessibilityservice.AccessibilityService;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.iphone.ios15.launcher.R;
import com.dornerio.assistivetouch.easytouch.AllAppActivity;
import com.dornerio.assistivetouch.easytouch.MasterApplication;
import com.dornerio.assistivetouch.easytouch.ScreenShotActivity;
import com.dornerio.assistivetouch.permission.AdminReceiver;
import com.dornerio.assistivetouch.permission.PermissionHelperActivity;

import app.device.control.AirplaneModeToggle;
import app.device.control.AutoRotationToggle;
import app.device.control.BluetoothHelper;
import app.device.control.BoostHelper;
import app.device.control.FlashlightController;
import app.device.control.LocationHelper;
import app.device.control.PackageManagerHelper;
import app.device.control.RecentAppsOpener;
import app.device.control.RingerHelper;
import app.device.control.WifiHelper;

import app.touch.core.model.AppInfo;
import app.touch.core.model.ShortcutAction;

import app.theme.ActionUtils;
import app.theme.ui.ActionAdapter;

import app.touch.listener.DragTouchListener;
import app.touch.listener.HideAnimationClickListener;
import app.touch.listener.TouchClickListener;

import app.touch.core.util.ViewAnimUtils;

import io.github.francoiscampbell.circlelayout.CircleLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TouchService extends Service {
    /**
     * Application object holding the item lists, theme values and database helper; set in onCreate
     * and used by onStartCommand and onDestroy.
     */
    public MasterApplication app;
    public SharedPreferences preferences;
    public LinearLayout popupCenter;
    public CircleLayout mainCircle;
    public View popupView;
    public ImageView floatingIcon;
    public WindowManager windowManager;
    public DevicePolicyManager devicePolicyManager;
    public WindowManager.LayoutParams iconParams;
    public WindowManager.LayoutParams popupParams;
    /**
     * Items of the page currently on screen. Grid click positions index into this list, so it must
     * be refilled by switchPage whenever the shown grid changes; page 1 leaves it empty.
     */
    public ArrayList<ShortcutAction> visibleItems;
    /**
     * Replaced in onStartCommand by the application's own list object, so edits here change that
     * shared list and are persisted with saveList under "list_favor".
     */
    public ArrayList<ShortcutAction> favoriteItems;
    /**
     * Also taken by reference from the application; refreshStates and the toggle methods address
     * its entries by fixed index.
     */
    public ArrayList<ShortcutAction> settingItems;
    /**
     * Raw list of AppInfo rebuilt by LoadAppsTask on a background thread.
     */
    public ArrayList installedApps;
    public ActionAdapter favoriteAdapter;
    public ActionAdapter settingAdapter;
    /**
     * Display height and width in pixels for the current orientation; updated in
     * onConfigurationChanged and used as the far edges when the icon snaps.
     */
    public int screenHeight;
    public int screenWidth;
    public AdapterView.OnItemClickListener itemClickListener;
    public PopupClickListener clickListener;
    public RingerHelper ringerHelper;
    public WifiHelper wifiHelper;
    public BluetoothHelper bluetoothHelper;
    public LocationHelper locationHelper;
    public AutoRotationToggle rotationHelper;
    public BoostHelper boostHelper;
    public AirplaneModeToggle airplaneHelper;
    public FlashlightController torchHelper;
    public PackageManagerHelper appLauncher;
    public RecentAppsOpener recentAppsOpener;

    public GridView settingGrid;
    public GridView favoriteGrid;
    /**
     * Shown page: 1 main circle, 2 settings grid, 3 favourites grid. switchPage reads it to pick
     * which view to fade out.
     */
    public int currentPage;
    /**
     * Loaded from preferences in onStartCommand.
     */
    public boolean feedbackEnabled;
    public Animation actionAnimation;

    /**
     * Cubic Bezier easing with control points (0.4, 0) and (0.2, 1), shared by both icon slide
     * animations.
     */
    public static final Interpolator PATH_INTERPOLATOR = new PathInterpolator (
            0.4f, 0.0f, 0.2f, 1.0f
    );


    /**
     * Lists and listeners are created here so they exist before onCreate wires the grids; the
     * popup starts on page 1.
     */
    public TouchService() {
        this.visibleItems = new ArrayList();
        this.favoriteItems = new ArrayList();
        this.settingItems = new ArrayList();
        this.installedApps = new ArrayList();
        this.currentPage = 1;
        this.itemClickListener = new ItemClickListener();
        this.clickListener = new PopupClickListener();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        this.app = (MasterApplication) this.getApplicationContext();
        // "device_policy" is the value of Context.DEVICE_POLICY_SERVICE; the manager is used by
        // the lock action.
        this.devicePolicyManager = (DevicePolicyManager) this.getSystemService("device_policy");

        this.windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        // Size of the default display in its current orientation, read again when the
        // configuration changes.
        this.screenHeight = this.windowManager.getDefaultDisplay().getHeight();
        this.screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        this.preferences = this.getSharedPreferences("MyPref", MODE_PRIVATE);
        this.ringerHelper = new RingerHelper(this);
        this.wifiHelper = new WifiHelper(this);
        this.bluetoothHelper = new BluetoothHelper(this);
        this.locationHelper = new LocationHelper(this);
        this.airplaneHelper = new AirplaneModeToggle(this);
        this.rotationHelper = new AutoRotationToggle(this);
        this.boostHelper = new BoostHelper(this);
        this.torchHelper = new FlashlightController(this);
        this.appLauncher = new PackageManagerHelper(this);
        this.recentAppsOpener = new RecentAppsOpener(this);
        this.actionAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.scale_action);

        this.floatingIcon = new ImageView(this);
        this.floatingIcon.setImageResource(R.drawable.floating_icon);
        this.floatingIcon.setClickable(true);
        this.floatingIcon.setAlpha(0.5f);
        // Overlay window type; TYPE_APPLICATION_OVERLAY is the type apps must use from API 26 on,
        // TYPE_PHONE before that.
        int type = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= 26) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // Icon side scales with screen width. Example: width 1080 and a dimension of 3.0 px give
        // 1080 / 50 * 3.0 = 64.8, truncated to 64 px square.
        int iconSize = (int) ((float) this.app.getScreenWidth() / 50.0f * this.getResources().getDimension(R.dimen.icon_floating_size));
        this.iconParams = new WindowManager.LayoutParams(
                iconSize,
                iconSize,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // TOP|START gravity makes x and y offsets from the top-left corner, which the snap and
        // slide code relies on. The icon starts at the right edge, halfway down.
        iconParams.gravity = Gravity.TOP | Gravity.START;
        iconParams.x = screenWidth;
        iconParams.y = screenHeight / 2;
        // Click and touch are handled by listeners that receive this service so they can reach its
        // public fields and methods.
        this.floatingIcon.setOnClickListener(new HideAnimationClickListener(this));
        this.floatingIcon.setOnTouchListener(new DragTouchListener(this));

        // addView can fail, for example without overlay permission; the exception is swallowed, so
        // the service keeps running without an icon.
        try {
            this.windowManager.addView(this.floatingIcon, this.iconParams);
        } catch (Exception ex) {
        }

        // "layout_inflater" is Context.LAYOUT_INFLATER_SERVICE; the popup is inflated once and
        // reused for each show.
        this.popupView = ((LayoutInflater) this.getSystemService("layout_inflater")).inflate(R.layout.main_popup, null, false);
        this.popupCenter = (LinearLayout) this.popupView.findViewById(R.id.main_popup_center);
        int popupType = WindowManager.LayoutParams.TYPE_PHONE;
        if (Build.VERSION.SDK_INT >= 26) {
            popupType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        // MATCH_PARENT both ways, so the popup covers the whole screen and a tap outside the centre
        // reaches the root click listener.
        this.popupParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, popupType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        // Root covers the full-screen window, so its listener receives taps outside the centre
        // panel.
        this.popupView.findViewById(R.id.main_popup_root).setOnClickListener(new TouchClickListener(this));
        GridView popupBackground = (GridView) this.popupView.findViewById(R.id.main_popup_gv_background);
        this.mainCircle = (CircleLayout) this.popupView.findViewById(R.id.main_popup_gv_main);
        this.settingGrid = (GridView) this.popupView.findViewById(R.id.main_popup_gv_setting);
        this.favoriteGrid = (GridView) this.popupView.findViewById(R.id.main_popup_gv_favor);


        // All circle buttons share one listener that branches on the view id.
        this.mainCircle.findViewById(R.id.boost_action).setOnClickListener(this.clickListener);
        this.mainCircle.findViewById(R.id.lock_action).setOnClickListener(this.clickListener);
        this.mainCircle.findViewById(R.id.screenshot_action).setOnClickListener(this.clickListener);
        this.mainCircle.findViewById(R.id.setting_action).setOnClickListener(this.clickListener);
        this.mainCircle.findViewById(R.id.home_action).setOnClickListener(this.clickListener);
        this.mainCircle.findViewById(R.id.recent_action).setOnClickListener(this.clickListener);
        this.mainCircle.findViewById(R.id.favourite_action).setOnClickListener(this.clickListener);
        // Both grids share one item listener; this works because visibleItems always mirrors
        // whichever grid is visible.
        this.settingGrid.setOnItemClickListener(this.itemClickListener);
        this.favoriteGrid.setOnItemClickListener(this.itemClickListener);
        // Puts the centre panel into its shrunk, faded state so the first showPopup animates it
        // in. The popup is not yet attached, so the removeView in the end listener throws and is
        // logged.
        this.hidePopup();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the start action loads data and goes foreground, and the stop action tears down.
        // START_STICKY restarts deliver a null intent, which skips both branches.
        if (intent != null && intent.getAction().equals("com.truiton.foregroundservice.action.startforeground")) {
            try {

                // loadItems is called once and again for each list that is still empty, after
                // which the service adopts the application's lists.
                this.app.loadItems();
                if (this.app.favorites.size() == 0) {
                    this.app.loadItems();
                }
                this.favoriteItems = this.app.favorites;
                if (this.app.settings.size() == 0) this.app.loadItems();
                this.settingItems = this.app.settings;

                // Only the default floating icon is tinted with the theme colour; any other theme
                // icon is shown as loaded.
                int iconId = this.app.getThemeIcon();
                Drawable icon = this.getDrawable(iconId);
                // Reads the first row of assistive_table. When the table is empty the colour stays
                // -1, which as an ARGB int is opaque white.
                Cursor themeCursor = this.app.databaseHelper.openHelper.getReadableDatabase().rawQuery("SELECT  * FROM assistive_table", null);
                int themeColor = -1;
                if (themeCursor.moveToFirst()) {
                    themeColor = themeCursor.getInt(themeCursor.getColumnIndex("theme_color"));
                }
                themeCursor.close();
                this.app.themeColor = themeColor;
                if (iconId == R.drawable.floating_icon) {
                    ActionUtils.applyTint(themeColor, icon);
                    this.floatingIcon.setImageDrawable(icon);
                } else {
                    this.floatingIcon.setImageResource(iconId);
                }

                // Same size formula as onCreate, recomputed here; the new size takes effect
                // through updateViewLayout below.
                int iconSize = (int) ((float) this.app.getScreenWidth() / 50.0f * this.getResources().getDimension(R.dimen.icon_floating_size));
                this.iconParams.width = iconSize;
                this.iconParams.height = this.iconParams.width;
                // A second query on the same table reads the background column, again defaulting
                // to -1 with no row.
                Cursor backgroundCursor = this.app.databaseHelper.openHelper.getReadableDatabase().rawQuery("SELECT  * FROM assistive_table", null);
                int background = -1;
                if (backgroundCursor.moveToFirst()) {
                    background = backgroundCursor.getInt(backgroundCursor.getColumnIndex("background"));
                }
                backgroundCursor.close();
                this.app.background = background;

                ((GradientDrawable) this.popupCenter.getBackground()).setColor(background);
                // Adapters are rebuilt over the freshly adopted lists so the grids show the loaded
                // items.
                this.settingAdapter = new ActionAdapter(this, 0, settingItems);
                this.settingGrid.setAdapter(this.settingAdapter);
                this.favoriteAdapter = new ActionAdapter(this, 0, favoriteItems);
                this.favoriteGrid.setAdapter(this.favoriteAdapter);
                this.settingAdapter.notifyDataSetChanged();
                this.favoriteAdapter.notifyDataSetChanged();

                (new LoadAppsTask()).execute();
                this.windowManager.updateViewLayout(this.floatingIcon, this.iconParams);
                // Key spelling must match the one the settings screen writes.
                this.feedbackEnabled = this.preferences.getBoolean("feekback_enable", false);
                // Must run after settingAdapter is set, since every toggle update calls
                // notifyDataSetChanged on it.
                this.refreshStates();
                this.switchPage(1, true);
            } catch (Exception ex) {
                Log.d("TouchService", "devtrace >> " + ex.getMessage());
            }

            // AllAppActivity comes back here with the chosen app and the favourite slot it was
            // opened from; position defaults to 0.
            AppInfo appInfo = intent.getParcelableExtra("add_app_key");
            int index = intent.getIntExtra("position_id", 0);
            if (appInfo != null) {
                Log.d("TouchService", "devtrace >> add app favorite");
                // Type 2000 is the code ItemClickListener treats as an app launch by packageName.
                ShortcutAction newShortcut = new ShortcutAction(2000, appInfo.label, 0);
                newShortcut.packageName = appInfo.packageName;
                this.favoriteItems.remove(index);
                this.favoriteItems.add(index, newShortcut);
                // Shows the favourites page instantly so the replaced slot is visible once the
                // popup opens.
                this.switchPage(3, true);
                this.app.saveList("list_favor", this.favoriteItems);
                this.showPopup();
            }

            // A channel with IMPORTANCE_NONE is created on API 26+ and the service goes foreground
            // with notification id 2; older versions stay a plain started service.
            if (Build.VERSION.SDK_INT >= 26) {
                String CHANNEL_ID = this.getPackageName();
                CharSequence channelName = this.getString(R.string.app_name);
                int importance = NotificationManager.IMPORTANCE_NONE;
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(notificationChannel);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
                notificationBuilder.setOngoing(true);
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                notificationBuilder.setContentTitle(this.getString(R.string.app_is_running_background));
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                notificationBuilder.setCategory("service");
                this.startForeground(2, notificationBuilder.build());
            }
        } else if (intent != null && intent.getAction().equals("com.truiton.foregroundservice.action.stopforeground")) {
            // stopForeground(true) also removes the notification before the service stops itself.
            this.stopForeground(true);
            this.stopSelf();
        }
        return START_STICKY;
    }

    /**
     * Shrinks and fades the centre panel over 150 ms. When that ends, the icon is restored to full
     * scale at alpha 0.5 and the popup window is removed. showPopup clears this listener so its
     * own animation cannot remove the window.
     */
    public void hidePopup() {
        this.popupCenter.animate()
                .scaleX(0.5F)
                .scaleY(0.5F)
                .alpha(-1.0F)
                .setInterpolator(new AccelerateInterpolator())
                .setDuration(150L)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        TouchService.this.floatingIcon.animate().
                                scaleX(1.0F).
                                scaleY(1.0F).
                                alpha(0.5F).
                                setDuration(300L).start();
                        TouchService.this.floatingIcon.setAlpha(0.5F);

                        try {
                            if (TouchService.this.popupView != null) {
                                // removeView throws when the popup is not attached; the catch
                                // keeps repeated hides harmless.
                                TouchService.this.windowManager.removeView(TouchService.this.popupView);
                            }
                        } catch (Exception ex) {
                            Log.e("TouchService", ex.getMessage());
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Scales the icon position by the change in screen size, then snaps it. Example: 1080x2340
        // to 2340x1080 with x=1080, y=1170 gives x=1080*2340/1080=2340 and y=1170*1080/2340=540.
        // Multiplying before dividing keeps integer precision.
        int preHeight = this.screenHeight;
        int preWidth = this.screenWidth;
        this.screenHeight = this.windowManager.getDefaultDisplay().getHeight();
        this.screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        this.iconParams.x = this.iconParams.x * this.screenWidth / preWidth;
        this.iconParams.y = this.iconParams.y * this.screenHeight / preHeight;
        this.snapIconToEdge();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Persists favourites before teardown; app is null only if onCreate did not get that far.
        if (this.app != null) this.app.saveList("list_favor", this.favoriteItems);
        super.onDestroy();

        try {
            // removeView throws IllegalArgumentException when the icon was never attached, such as
            // after a failed addView in onCreate.
            if (this.floatingIcon != null) this.windowManager.removeView(this.floatingIcon);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Handles the seven circle buttons. Actions that leave the popup hide it, while the settings
     * and favourites buttons only switch pages.
     */
    public class PopupClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                int id = view.getId();
                if (id == R.id.boost_action) {
                    view.startAnimation(actionAnimation);
                    // BoostTask is an inner class of the helper; running it on the thread pool
                    // keeps it from queuing behind LoadAppsTask on the serial executor.
                    boostHelper.new BoostTask()
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (id == R.id.lock_action) {
                    ComponentName compName = new ComponentName(TouchService.this, AdminReceiver.class);
                    // Locking needs an active device admin. Without it, PermissionHelperActivity
                    // is opened with type 2 and an explanatory message. The popup hides in both
                    // cases.
                    if (!devicePolicyManager.isAdminActive(compName)) {
                        Intent permissionIntent = new Intent(TouchService.this, PermissionHelperActivity.class);
                        permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        permissionIntent.putExtra("type", 2);
                        permissionIntent.putExtra("message", TouchService.this.getString(R.string.device_admin_permission));
                        TouchService.this.startActivity(permissionIntent);
                    } else {
                        devicePolicyManager.lockNow();
                    }

                    hidePopup();
                } else if (id == R.id.screenshot_action) {
                    hidePopup();
                    Intent screenIntent = new Intent(TouchService.this, ScreenShotActivity.class);
                    // CLEAR_TASK with NEW_TASK starts the screenshot activity in a fresh task,
                    // dropping any earlier instance.
                    screenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    TouchService.this.startActivity(screenIntent);
                } else if (id == R.id.setting_action) {
                    switchPage(2, false);
                } else if (id == R.id.home_action) {
                    hidePopup();
                    ActionUtils.openAction(TouchService.this, AccessibilityService.GLOBAL_ACTION_HOME);
                } else if (id == R.id.recent_action) {
                    hidePopup();
                    ActionUtils.openAction(TouchService.this, AccessibilityService.GLOBAL_ACTION_RECENTS);
                } else if (id == R.id.favourite_action) {
                    switchPage(3, false);
                }
            } catch (Exception ex) {
                Log.d("TouchService", ex.getMessage());
            }

        }
    }

    /**
     * Maps a grid cell to its ShortcutAction through visibleItems and branches on its type. Codes
     * 1000–1016 are setting cells, 2000 an app shortcut and 3000–3007 system actions. Any
     * exception is logged rather than propagated.
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            try {
                ShortcutAction item = visibleItems.get(position);
                if (item != null) {
                    switch (item.type) {
                        case 1000:
                            hidePopup();
                            try {
                                Intent homeIntent = new Intent("android.intent.action.MAIN");
                                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                homeIntent.addCategory("android.intent.category.HOME");
                                // Starts the home screen through the recents helper's context.
                                recentAppsOpener.context.startActivity(homeIntent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            return;
                        case 1001:
                            switchPage(2, false);
                            return;
                        case 1002:
                            // Locks as the main circle's lock button does, asking for device admin
                            // while it is not active.
                            clickListener.onClick(mainCircle.findViewById(R.id.lock_action));
                            return;
                        case 1003:
                            switchPage(3, false);
                            return;
                        case 1004:
                            hidePopup();
                            Intent locationIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                            locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            locationHelper.context.startActivity(locationIntent);
                            return;
                        case 1005:
                            // The item is flipped first and the new state applied, e.g. state 0
                            // becomes 1 and Wi-Fi is enabled.
                            toggleWifi(item, false);
                            wifiHelper.wifiManager.setWifiEnabled(item.state != 0);
                            return;
                        case 1006:
                            // When toggleAirplaneMode returns false, the popup is hidden.
                            if (!airplaneHelper.toggleAirplaneMode()) {
                                hidePopup();
                            }
                            return;
                        case 1007:
                            // Same flip-then-apply pattern as Wi-Fi: the new state 0 disables the
                            // adapter, 1 enables it.
                            toggleBluetooth(item, false);
                            if (item.state == 0) {
                                bluetoothHelper.bluetoothAdapter.disable();
                            } else {
                                bluetoothHelper.bluetoothAdapter.enable();
                            }
                            return;
                        case 1008:
                            // setAutoRotate receives the current state. The cell only flips when
                            // it returns true; otherwise the popup is hidden.
                            if (rotationHelper.setAutoRotate(item.state)) {
                                toggleRotation(item, false);
                            } else {
                                hidePopup();
                            }
                            return;
                        case 1010:
                            // Flashlight is toggled before the cell's state flips.
                            torchHelper.toggleFlashlight();
                            toggleTorch(item, false);
                            return;
                        case 1011:
                        case 1014:
                            switchPage(1, false);
                            return;
                        case 1012:
                            // Silent wraps to normal, otherwise step one mode down
                            if (ringerHelper.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                                ringerHelper.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                            } else {
                                ringerHelper.audioManager.setRingerMode(ringerHelper.audioManager.getRingerMode() - 1);
                            }

                            // The cell stores the mode read back from the system, so it shows the
                            // mode actually set.
                            item.state = ringerHelper.audioManager.getRingerMode();
                            settingAdapter.notifyDataSetChanged();
                            return;
                        case 1013:
                            hidePopup();
                            Intent pickAppIntent = new Intent(TouchService.this, AllAppActivity.class);
                            pickAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            pickAppIntent.putExtra("type", 2);
                            // The clicked position goes out as "position_id" so onStartCommand
                            // replaces this same favourite slot with the picked app.
                            pickAppIntent.putExtra("position_id", position);
                            TouchService.this.startActivity(pickAppIntent);
                            return;
                        case 1015:
                            // The comparison of currentMode with modeLimit decides which stream is
                            // passed first.
                            if (ringerHelper.currentMode < ringerHelper.modeLimit) {
                                ringerHelper.raiseVolume(AudioManager.STREAM_RING, AudioManager.STREAM_MUSIC);
                            } else {
                                ringerHelper.raiseVolume(AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING);
                            }
                            return;
                        case 1016:
                            if (ringerHelper.currentMode < ringerHelper.modeLimit) {
                                ringerHelper.lowerVolume(AudioManager.STREAM_RING, AudioManager.STREAM_MUSIC);
                            } else {
                                ringerHelper.lowerVolume(AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING);
                            }
                            return;
                        case 2000:
                            hidePopup();
                            // getLaunchIntentForPackage returns null for a package with no
                            // launcher activity, such as one since uninstalled; then nothing
                            // starts.
                            Intent launchIntent = appLauncher.packageManager.getLaunchIntentForPackage(item.packageName);
                            if (launchIntent != null) {
                                try {
                                    appLauncher.context.startActivity(launchIntent);
                                } catch (Exception ex) {
                                    Toast.makeText(appLauncher.context, "Not found", Toast.LENGTH_LONG).show();
                                }
                            }
                            return;
                        case 3000:
                            hidePopup();
                            Intent screenIntent = new Intent(TouchService.this, ScreenShotActivity.class);
                            screenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            TouchService.this.startActivity(screenIntent);
                            return;
                        case 3001:
                            hidePopup();
                            recentAppsOpener.openRecentApps();
                            return;
                        case 3002:
                            hidePopup();
                            ActionUtils.openAction(TouchService.this, AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS);
                            return;
                        case 3003:
                            hidePopup();
                            ActionUtils.openAction(TouchService.this, AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                            return;
                        case 3004:
                            hidePopup();
                            ActionUtils.openAction(TouchService.this, AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                            return;
                        case 3005:
                            hidePopup();
                            ActionUtils.openAction(TouchService.this, AccessibilityService.GLOBAL_ACTION_BACK);
                            return;
                        case 3006:
                            hidePopup();
                            Intent intent = new Intent();
                            // Explicit component in the system Settings package; if it is absent,
                            // startActivity throws and the outer catch logs it.
                            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            TouchService.this.startActivity(intent);
                            return;
                        case 3007:
                            hidePopup();
                            Intent allAppsIntent = new Intent(TouchService.this, AllAppActivity.class);
                            allAppsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Type 1 opens the app list for browsing, while the 1013 case uses
                            // type 2 plus a position to pick a favourite.
                            allAppsIntent.putExtra("type", 1);
                            TouchService.this.startActivity(allAppsIntent);
                            return;
                        default:
                            return;
                    }
                }
            } catch (Exception e) {
                Log.d("TouchService", e.getMessage());
            }
        }
    }

    /**
     * With updateOnly the state is read from the Bluetooth adapter (1 on, 0 off). Otherwise it
     * flips locally with (state + 1) % 2, so 0 goes to 1 and 1 to 0. The state is then copied to
     * matching setting entries and the settings grid redrawn.
     */
    public void toggleBluetooth(ShortcutAction item, boolean updateOnly) {
        if (item != null) {
            if (updateOnly) {
                item.state = this.bluetoothHelper.bluetoothAdapter.isEnabled() ? 1 : 0;
            } else {
                item.state = (item.state + 1) % 2;
            }
            this.updateItem(item);
            this.settingAdapter.notifyDataSetChanged();
        }
    }

    public void toggleTorch(ShortcutAction item, boolean updateOnly) {
        if (item != null) {
            if (updateOnly) {
                // Reads the flashlight controller's static flag rather than querying the camera.
                item.state = FlashlightController.torchOn ? 1 : 0;
            } else {
                item.state = (item.state + 1) % 2;
            }
            this.updateItem(item);
            this.settingAdapter.notifyDataSetChanged();
        }
    }

    public void toggleRotation(ShortcutAction item, boolean updateOnly) {
        if (item != null) {
            if (updateOnly) {
                int rotation = 0;
                try {
                    // accelerometer_rotation is 1 when auto-rotate is on; a missing setting leaves
                    // 0.
                    rotation = Settings.System.getInt(this.rotationHelper.context.getContentResolver(), "accelerometer_rotation");
                } catch (Settings.SettingNotFoundException ex) {
                }
                item.state = rotation;
            } else {
                item.state = (item.state + 1) % 2;
            }
            this.updateItem(item);
            this.settingAdapter.notifyDataSetChanged();
        }
    }

    public void toggleWifi(ShortcutAction item, boolean updateOnly) {
        if (item != null) {
            if (updateOnly) {
                item.state = this.wifiHelper.wifiManager.isWifiEnabled() ? 1 : 0;
            } else {
                item.state = (item.state + 1) % 2;
            }
            this.updateItem(item);
            this.settingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the state onto every non-null settingItems entry equal to item under
     * ShortcutAction.equals. When item is itself in the list, its own entry is unchanged.
     */
    public void updateItem(ShortcutAction item) {
        Iterator<ShortcutAction> iterator = this.settingItems.iterator();

        while(iterator.hasNext()) {
            ShortcutAction shortcutAction = iterator.next();
            if (shortcutAction != null && shortcutAction.equals(item)) {
                shortcutAction.state = item.state;
            }
        }

    }

    /**
     * Relies on fixed slots in settingItems: 0 Wi-Fi, 1 Bluetooth, 2 rotation, 3 location, 6
     * airplane, 7 flashlight. A list shorter than eight throws IndexOutOfBoundsException, which
     * onStartCommand's catch absorbs.
     */
    public void refreshStates() {
        this.toggleWifi(this.settingItems.get(0), true);
        this.toggleBluetooth(this.settingItems.get(1), true);
        this.toggleRotation(this.settingItems.get(2), true);
        ShortcutAction shortcutAction = this.settingItems.get(3);

        if (shortcutAction != null) {
            // Location counts as on when the GPS provider is enabled.
            shortcutAction.state = this.locationHelper.locationManager.isProviderEnabled("gps") ? 1 : 0;
            this.updateItem(shortcutAction);
            this.settingAdapter.notifyDataSetChanged();
        }

        this.toggleTorch(this.settingItems.get(7), true);
        ShortcutAction airplaneAction = this.settingItems.get(6);

        if (airplaneAction != null) {
            int airplaneState = 0;
            try {
                // Any nonzero airplane_mode_on value maps to 1; a failed read leaves 0.
                if (Settings.System.getInt(this.airplaneHelper.context.getContentResolver(), "airplane_mode_on", 0) != 0) {
                    airplaneState = 1;
                }
            } catch (Exception ex) {
            }
            airplaneAction.state = airplaneState;
            this.updateItem(airplaneAction);
            this.settingAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Finds the quadrant of the icon's centre and slides toward whichever of that quadrant's two
     * edges is closer. Example on 1080x2340: centre (100, 900) is top-left; 100 is not greater
     * than 900, so it slides to the left edge. Centre (900, 200) is top-right; 1080-900=180 is not
     * greater than 200, so it slides right.
     */
    public void snapIconToEdge() {
        try {
            int iconCenterX = this.iconParams.x + this.iconParams.width / 2;
            int iconCenterY = this.iconParams.y + this.iconParams.height / 2;

            if (iconCenterX <= this.screenWidth / 2 && iconCenterY <= this.screenHeight / 2) {
                if (iconCenterX > iconCenterY) {
                    this.slideIconVertical(true);
                } else {
                    this.slideIconHorizontal(true);
                }
            } else if (iconCenterX > this.screenWidth / 2 && iconCenterY <= this.screenHeight / 2) {
                if (this.screenWidth - iconCenterX > iconCenterY) {
                    this.slideIconVertical(true);
                } else {
                    this.slideIconHorizontal(false);
                }
            } else if (iconCenterX > this.screenWidth / 2 && iconCenterY > this.screenHeight / 2) {
                if (this.screenHeight - iconCenterY > this.screenWidth - iconCenterX) {
                    this.slideIconHorizontal(false);
                } else {
                    this.slideIconVertical(false);
                }
            } else if (iconCenterX <= this.screenWidth / 2 && iconCenterY > this.screenHeight / 2) {
                if (this.screenHeight - iconCenterY > iconCenterX) {
                    this.slideIconHorizontal(true);
                } else {
                    this.slideIconVertical(false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Animates iconParams.x from its current value to 0 or screenWidth over 450 ms, pushing each
     * frame to the window manager. Round converts the float frames back to pixel offsets.
     */
    public final void slideIconHorizontal(boolean left) {
        int targetX = left ? 0 : this.screenWidth;
        ValueAnimator xAnim = ValueAnimator.ofFloat(this.iconParams.x, targetX);
        xAnim.addUpdateListener(animation -> {
            this.iconParams.x = Math.round((Float)animation.getAnimatedValue());
            this.windowManager.updateViewLayout(this.floatingIcon, this.iconParams);
        });
        xAnim.setInterpolator(PATH_INTERPOLATOR);
        xAnim.setDuration(450);
        xAnim.start();
    }

    /**
     * Vertical counterpart: animates y to 0 or screenHeight with the same easing and duration.
     */
    public final void slideIconVertical(boolean top) {
        int targetY = top ? 0 : this.screenHeight;
        ValueAnimator yAnim = ValueAnimator.ofFloat(this.iconParams.y, targetY);
        yAnim.addUpdateListener(animation -> {
            this.iconParams.y = Math.round((Float)animation.getAnimatedValue());
            this.windowManager.updateViewLayout(this.floatingIcon, this.iconParams);
        });
        yAnim.setInterpolator(PATH_INTERPOLATOR);
        yAnim.setDuration(450);
        yAnim.start();
    }

    /**
     * Lists launcher activities into installedApps off the main thread; the progress and lifecycle
     * overrides only call super.
     */
    public class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        private LoadAppsTask() {
        }

        @Override
        public void onProgressUpdate(Void ... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public Void doInBackground(Void ... params) {
            // Tasks run one at a time, so clearing here, after any earlier run's adds, starts each run
            // from an empty list without duplicates.
            TouchService.this.installedApps.clear();
            PackageManager packageManager = TouchService.this.getApplicationContext().getPackageManager();
            Intent i = new Intent("android.intent.action.MAIN", null);
            i.addCategory("android.intent.category.LAUNCHER");
            List<ResolveInfo> availableActivities = TouchService.this.getApplicationContext().getPackageManager().queryIntentActivities(i, 0);
            Iterator<ResolveInfo> iterator = availableActivities.iterator();

            while(iterator.hasNext()) {
                ResolveInfo ri = iterator.next();
                AppInfo appInfo = new AppInfo();
                appInfo.label = ri.loadLabel(packageManager).toString();
                appInfo.icon = ri.loadIcon(packageManager);
                // queryIntentActivities returns one entry per launcher activity, so an app with
                // several appears several times.
                appInfo.packageName = ri.activityInfo.packageName;
                TouchService.this.installedApps.add(appInfo);
                this.publishProgress();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * With instant, visibilities are set directly; otherwise ViewAnimUtils fades the new view in
     * and the view chosen from currentPage out. Pages 2 and 3 copy their list into visibleItems
     * for click lookup. A page outside 1–3 changes nothing, currentPage included.
     */
    public void switchPage(int page, boolean instant) {
        switch (page) {
            case 1: {
                this.visibleItems.clear();
                if (instant) {
                    this.mainCircle.setVisibility(View.VISIBLE);
                    this.favoriteGrid.setVisibility(View.GONE);
                    this.settingGrid.setVisibility(View.GONE);
                } else {
                    ViewAnimUtils.fadeIn(mainCircle, 0);
                    if (currentPage == 3) {
                        ViewAnimUtils.fadeOut(favoriteGrid, 0);
                    } else if (currentPage == 2) {
                        ViewAnimUtils.fadeOut(settingGrid, 0);
                    }
                }
                currentPage = 1;
                break;
            }
            case 2: {
                this.visibleItems.clear();
                this.visibleItems.addAll(settingItems);
                if (instant) {
                    this.mainCircle.setVisibility(View.GONE);
                    this.favoriteGrid.setVisibility(View.GONE);
                    this.settingGrid.setVisibility(View.VISIBLE);
                } else {
                    ViewAnimUtils.fadeIn(settingGrid, 0);
                    ViewAnimUtils.fadeOut(currentPage == 3 ? favoriteGrid : mainCircle, 0);
                }
                currentPage = 2;
                break;
            }
            case 3: {
                this.visibleItems.clear();
                this.visibleItems.addAll(favoriteItems);
                if (instant) {
                    this.mainCircle.setVisibility(View.GONE);
                    this.favoriteGrid.setVisibility(View.VISIBLE);
                    this.settingGrid.setVisibility(View.GONE);
                } else {
                    ViewAnimUtils.fadeIn(favoriteGrid, 0);
                    ViewAnimUtils.fadeOut(currentPage == 2 ? settingGrid : mainCircle, 0);
                }
                currentPage = 3;
                break;
            }
        }
    }

    /**
     * Attaches the popup window, then scales and fades the centre back to full over 200 ms.
     * setListener(null) drops hidePopup's end listener, which would otherwise remove the window
     * when this animation ends. If the popup is already attached, addView throws and the animation
     * is skipped.
     */
    public final void showPopup() {
        try {
            this.windowManager.addView(this.popupView, this.popupParams);
            this.popupCenter.animate()
                    .scaleX(1.0F)
                    .scaleY(1.0F)
                    .alpha(1.0F)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(null)
                    .setDuration(200L).start();
        } catch (Exception ex) {

        }
    }
}
