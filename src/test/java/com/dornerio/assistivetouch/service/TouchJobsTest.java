/*
 * Drives the assistive-touch feature end to end under Robolectric: onboarding in HomeActivity, the
 * switches in SettingsActivity, the floating TouchService overlay and its popup pages, the
 * permission helpers, screenshot capture and the installed crash handler. Each test starts the
 * real component and taps its views as a user would. It then advances the paused main looper so
 * posted and delayed work runs before the test checks shadows of system services such as the
 * window manager, vibrator, camera, settings and content resolver. Static state shared across
 * tests, the accessibility service instance and the torch flag, is reset after every test.
 */
package com.dornerio.assistivetouch.service;

import com.dornerio.assistivetouch.HomeActivity;
import app.shortcut.list.ShortcutActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.dornerio.assistivetouch.easytouch.ScreenShotActivity;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Image;
import android.media.ToneGenerator;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.Surface;
import org.robolectric.shadows.ShadowToneGenerator;
import java.io.ByteArrayOutputStream;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.dornerio.assistivetouch.easytouch.AllAppActivity;
import com.dornerio.assistivetouch.easytouch.MasterApplication;
import com.dornerio.assistivetouch.easytouch.SettingsActivity;
import com.dornerio.assistivetouch.permission.AdminReceiver;
import com.dornerio.assistivetouch.permission.PermissionHelperActivity;
import com.iphone.ios15.launcher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.crash.CrashReporter;
import app.device.control.FlashlightController;

/**
 * The assistive-touch jobs, each started as the user starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchJobsTest {
    /**
     * The same action SettingsActivity puts on the intent it sends to start the service, so tests
     * enter TouchService through the start path the settings screen uses.
     */
    private static final String START = SettingsActivity.ACTION_START;

    /**
     * The cast holds only while the test manifest's application class is MasterApplication; the
     * tests need its preferences, databaseHelper and loadList.
     */
    private final MasterApplication app = (MasterApplication) RuntimeEnvironment.getApplication();

    /**
     * Resets the statics after each test so an accessibility service connected in one test, or a
     * torch left on, does not change the next test's result.
     */
    @After
    public void tearDown() {
        GlobalActionService.instance = null;
        FlashlightController.torchOn = false;
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task due in that window,
     * delayed posts such as snap or fade animations included.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds the service with the given intent, runs onCreate, then onStartCommand with flags 0
     * and startId 1. It idles for one second so the overlay is attached and entry animations have
     * finished before any assertion.
     */
    private TouchService startTouch(Intent intent) {
        ServiceController<TouchService> controller = Robolectric.buildService(TouchService.class, intent);
        TouchService service = controller.create().startCommand(0, 1).get();
        idle(1000);
        return service;
    }

    /**
     * True only while the shadow window manager still holds the view; once the service calls
     * removeView, the view drops out of this list.
     */
    private boolean attached(View view) {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(view);
    }

    /**
     * Builds one event at the current uptime with meta state 0 and dispatches it straight to the
     * view, not through a window. The event is recycled afterwards because obtain takes it from a
     * shared pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void onboardingAsksPermissionsThenOverlayThenOpensSettings() {
        // setup runs create, start and resume, so the pager and its buttons are live before the
        // first click.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The permissions are granted before the click, so the allow button moves the pager to
        // page 1 instead of asking for them.
        shadowOf(app).grantPermissions(HomeActivity.requiredPermissions);
        home.findViewById(R.id.btnAllowPermission).performClick();
        assertEquals(1, home.viewPager.getCurrentItem());

        // With overlays denied, the grant button sends the user to the system overlay screen.
        // After overlays are granted, a second click opens SettingsActivity, finishes home and
        // stores the all-permissions flag in MyPref.
        ShadowSettings.setCanDrawOverlays(false);
        home.findViewById(R.id.btnGrantAccess).performClick();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(home).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        home.findViewById(R.id.btnGrantAccess).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(app.getSharedPreferences("MyPref", 0).getBoolean("isAllPermissionAccess", false));
    }

    @Test
    public void settingsTurnButtonOnAndOffAndStoreWhatTheServiceReads() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The first click turns the switch on, which starts TouchService with the START action.
        settings.enableSwitch.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TouchService.class.getName(), started.getComponent().getClassName());
        assertEquals(START, started.getAction());

        settings.vibrateSwitch.performClick();
        assertTrue(app.preferences.getBoolean("feekback_enable", false));
        GridView colors = settings.findViewById(R.id.touch_color_grid);
        // Grid position 3 must store COLORS[3] under "theme_color"; readColor returns 0 only if
        // nothing was stored.
        colors.performItemClick(null, 3, 3);
        assertEquals((int) SettingsActivity.COLORS[3], app.databaseHelper.readColor("theme_color", 0));

        // Clears the recorded start intent so the next started service seen is the one sent by the
        // second click, which must carry ACTION_STOP.
        shadowOf(app).clearStartedServices();
        settings.enableSwitch.performClick();
        assertEquals(SettingsActivity.ACTION_STOP, shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void floatingButtonIsForegroundDragsToEdgeAndTapOpensPopup() {
        // Haptics are turned on before the service starts, so the later tap vibrates for 60 ms.
        app.preferences.edit().putBoolean("feekback_enable", true).commit();
        TouchService service = startTouch(new Intent(START));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(attached(service.floatingIcon));

        // A straight vertical drag moves the icon and snaps it to an edge; it is not a tap.
        touch(service.floatingIcon, MotionEvent.ACTION_DOWN, 100, 100);
        // The move is 60 px straight down with x unchanged; the service treats it as a drag, not a
        // tap.
        touch(service.floatingIcon, MotionEvent.ACTION_MOVE, 100, 160);
        touch(service.floatingIcon, MotionEvent.ACTION_UP, 100, 160);
        idle(1000);
        assertFalse(attached(service.popupView));
        // After the snap, x sits on one of the two edges, 0 or screenWidth, whichever side the
        // icon ends nearer.
        assertTrue(service.iconParams.x == 0 || service.iconParams.x == service.screenWidth);
        // The icon is fully opaque (alpha 255) right after the drag has settled.
        assertEquals(255, service.floatingIcon.getImageAlpha());

        // A down and an up at the same point with no move counts as a tap and opens the popup.
        touch(service.floatingIcon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(service.floatingIcon, MotionEvent.ACTION_UP, 10, 10);
        idle(1000);
        assertTrue(attached(service.popupView));
        // The 60 ms vibration comes from the feedback preference set before the service started.
        assertEquals(60L, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // A click on the popup's root area outside its buttons closes the popup and detaches its
        // view.
        service.popupView.findViewById(R.id.main_popup_root).performClick();
        idle(1000);
        assertFalse(attached(service.popupView));
    }

    @Test
    public void popupActionsChangeTheDevice() throws Exception {
        // Wi-Fi starts off, so the toggle at grid position 0 must turn it on.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        CameraManager camera = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Registers a single camera with id "0", so the torch item has a camera to switch.
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // With WRITE_SETTINGS granted, the rotation and airplane items write to Settings instead
        // of opening the permission helper.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The ringer starts in normal mode, so the item at position 4 must switch it to vibrate.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        TouchService service = startTouch(new Intent(START));
        service.showPopup();
        idle(500);
        drawPopup(service, "touch_popup.png");
        service.popupView.findViewById(R.id.boost_action).performClick();
        // The boost result arrives as a toast from work off the main thread. The loop waits at
        // most 40 rounds of 50 ms real sleep plus 50 ms looper time and stops at the first toast.
        for (int i = 0; i < 40 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            idle(50);
        }
        // Only the first 10 characters are compared, because the freed amount in the message
        // varies; the expected text is formatted with 0.
        assertEquals(app.getString(R.string.boost_result, 0L).substring(0, 10), ShadowToast.getTextOfLatestToast().substring(0, 10));

        service.popupView.findViewById(R.id.setting_action).performClick();
        idle(500);
        GridView grid = service.settingGrid;
        // Opening the settings page shows the grid and hides the main circle.
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, service.mainCircle.getVisibility());
        grid.performItemClick(null, 0, 0);
        assertTrue(wifi.isWifiEnabled());
        grid.performItemClick(null, 1, 1);
        // After the click, item 1's state mirrors the adapter: 1 when Bluetooth is enabled, 0 when
        // it is not.
        assertEquals(!service.bluetoothHelper.bluetoothAdapter.isEnabled() ? 0 : 1, service.settingItems.get(1).state);
        // Rotation is read before the click, so the expected value is its flip: 0 becomes 1, and
        // any other value becomes 0.
        int rotation = Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        grid.performItemClick(null, 2, 2);
        assertEquals(rotation == 0 ? 1 : 0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        // The airplane item at position 6 flips the "airplane_mode_on" value the same way rotation
        // does.
        int airplane = Settings.System.getInt(app.getContentResolver(), "airplane_mode_on", 0);
        grid.performItemClick(null, 6, 6);
        assertEquals(airplane == 0 ? 1 : 0, Settings.System.getInt(app.getContentResolver(), "airplane_mode_on", 0));
        grid.performItemClick(null, 7, 7);
        // Grid position 7 turns on the torch of camera "0".
        assertTrue(shadowOf(camera).getTorchMode("0"));
        grid.performItemClick(null, 4, 4);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        int ring = audio.getStreamVolume(AudioManager.STREAM_RING);
        // Grid position 8 lowers the ring volume by one step; the expected value is clamped so a
        // volume of 0 stays 0.
        grid.performItemClick(null, 8, 8);
        assertEquals(Math.max(0, ring - 1), audio.getStreamVolume(AudioManager.STREAM_RING));

        drawPopup(service, "touch_popup_settings.png");

        // Global actions go through the accessibility service once it is connected.
        GlobalActionService accessibility = Robolectric.setupService(GlobalActionService.class);
        // onServiceConnected is called directly, so the service is connected before the home
        // button is pressed.
        accessibility.onServiceConnected();
        // Page 1 of the popup holds the home button.
        service.switchPage(1, true);
        service.popupView.findViewById(R.id.home_action).performClick();
        // Global action 2 is AccessibilityService.GLOBAL_ACTION_HOME; it must be the first action
        // the shadow recorded.
        assertEquals(2, (int) ((ShadowAccessibilityService) Shadow.extract(accessibility)).getGlobalActionsPerformed().get(0));
    }

    /**
     * Measures the popup exactly at display size, lays it out and draws it into an ARGB bitmap.
     * The PNG goes to a run directory beside the stub directory, which is target/run when stub.dir
     * is unset, and that directory is created first.
     */
    private void drawPopup(TouchService service, String name) throws Exception {
        View popup = service.popupView;
        int w = app.getResources().getDisplayMetrics().widthPixels;
        int h = app.getResources().getDisplayMetrics().heightPixels;
        popup.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        popup.draw(new Canvas(bitmap));
        File png = new File(new File(System.getProperty("stub.dir", "target/stub")).getParentFile(), "run/" + name);
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void favouriteAddSlotPicksAnAppThatThenLaunches() {
        // Installs a fake package with a red icon and a launcher activity, so AllAppActivity can
        // list it and a launch intent for it resolves.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(info.packageName, new ColorDrawable(Color.RED));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(info.packageName, "com.example.notes.Main"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(info.packageName, "com.example.notes.Main"),
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});

        TouchService service = startTouch(new Intent(START));
        // Page 3 is the favourites page; the test uses whichever slot currently holds the add
        // action.
        service.switchPage(3, true);
        int slot = service.favoriteItems.indexOf(ShortcutActions.addAction);
        service.favoriteGrid.performItemClick(null, slot, slot);
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(AllAppActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is opened with type 2, the favourite-slot mode the service later reads back.
        assertEquals(2, pick.getIntExtra("type", 0));

        AllAppActivity all = Robolectric.buildActivity(AllAppActivity.class, pick).setup().get();
        int index = 0;
        while (!all.adapter.getItem(index).equals(all.apps.get(index)) || !all.apps.get(index).packageName.equals(info.packageName)) index++;
        all.grid.performItemClick(null, index, index);
        // The picker answers by starting the service. The test hands that intent to the same
        // service instance itself, with startId 2, so the slot is filled on the running service.
        Intent back = shadowOf(app).getNextStartedService();
        service.onStartCommand(back, 0, 2);
        assertEquals(info.packageName, service.favoriteItems.get(slot).packageName);
        // The choice is also stored in the "list_favor" list at the same slot.
        assertEquals(info.packageName, app.loadList("list_favor").get(slot).packageName);

        // A cell rebound to another item before the app's icon has loaded keeps that item's look.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Because the executor runs tasks inline, the icon load for this cell runs during getView;
        // the cell is then rebound to the add action.
        View cell = service.favoriteAdapter.getView(slot, null, service.favoriteGrid);
        service.favoriteAdapter.getView(service.favoriteItems.indexOf(ShortcutActions.addAction), cell, service.favoriteGrid);
        idle(100);
        // The add item's look keeps the text hidden; a late icon load for the first binding must
        // not override it.
        assertEquals(View.GONE, cell.findViewById(R.id.custom_button_layout_text).getVisibility());

        // Once filled, the slot launches the chosen package instead of opening the picker.
        service.favoriteGrid.performItemClick(null, slot, slot);
        assertEquals(info.packageName, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void lockAsksForDeviceAdminThenLocks() {
        TouchService service = startTouch(new Intent(START));
        // On page 2, both settings item 9 and the lock button ask for device admin by opening the
        // helper with type 2.
        service.switchPage(2, true);
        service.settingGrid.performItemClick(null, 9, 9);
        assertEquals(2, shadowOf(app).getNextStartedActivity().getIntExtra("type", 0));
        service.popupView.findViewById(R.id.lock_action).performClick();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(2, ask.getIntExtra("type", 0));

        PermissionHelperActivity helper = Robolectric.buildActivity(PermissionHelperActivity.class, ask).setup().get();
        // The helper shows an explanation dialog; its positive button starts the system
        // ADD_DEVICE_ADMIN screen for a result, naming AdminReceiver.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent admin = shadowOf(helper).getNextStartedActivityForResult().intent;
        assertEquals("android.app.action.ADD_DEVICE_ADMIN", admin.getAction());
        ComponentName receiver = new ComponentName(app, AdminReceiver.class);
        assertEquals(receiver, admin.getParcelableExtra("android.app.extra.DEVICE_ADMIN"));

        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The admin is marked active before the result arrives, so the helper finds it granted and
        // finishes.
        shadowOf(dpm).setActiveAdmin(receiver);
        shadowOf(helper).receiveResult(admin, android.app.Activity.RESULT_OK, null);
        assertTrue(helper.isFinishing());

        // With the admin active, the lock button locks the keyguard instead of asking again.
        service.popupView.findViewById(R.id.lock_action).performClick();
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
    }

    @Test
    public void airplaneWithoutWriteSettingsAsksForThePermission() {
        // The WRITE_SETTINGS app-op is set to errored so the permission counts as refused; the
        // airplane item must then open the helper with type 1 instead of toggling.
        shadowOf((android.app.AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(),
                android.app.AppOpsManager.MODE_ERRORED);
        TouchService service = startTouch(new Intent(START));
        service.switchPage(2, true);
        service.settingGrid.performItemClick(null, 6, 6);
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionHelperActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(1, ask.getIntExtra("type", 0));
    }

    @Test
    public void screenshotActionSavesOneJpegInPicturesThenStopsTheProjection() throws Exception {
        TouchService service = startTouch(new Intent(START));
        // The screenshot button starts ScreenShotActivity, which first asks for capture consent
        // with REQUEST_CAPTURE.
        service.popupView.findViewById(R.id.screenshot_action).performClick();
        ScreenShotActivity shot = Robolectric.buildActivity(ScreenShotActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult consent = shadowOf(shot).getNextStartedActivityForResult();
        assertEquals(ScreenShotActivity.REQUEST_CAPTURE, consent.requestCode);
        // The system's projection token, as the consent screen hands it back.
        IMediaProjection.Default projection = new IMediaProjection.Default() {
            // start stores the callback so that stop can call onStop on it and the activity learns
            // that the projection has ended.
            IMediaProjectionCallback callback;

            @Override
            public void start(IMediaProjectionCallback callback) {
                this.callback = callback;
            }

            @Override
            public void stop() throws RemoteException {
                callback.onStop();
            }
        };
        // A Binder with the interface attached returns this fake from queryLocalInterface, so the
        // activity gets a local projection from the result intent.
        Binder token = new Binder();
        token.attachInterface(projection, IMediaProjection.class.getName());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Bytes written to the first inserted image URI, ending in /1, land in the jpeg buffer.
        shadowOf(shot.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), jpeg);
        // The consent result carries the token under the media-projection extra, as the system
        // consent screen returns it.
        shadowOf(shot).receiveResult(consent.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token));

        // One frame of the mirrored screen.
        Surface surface = shot.saver.imageReader.getSurface();
        // Draws a solid blue frame into the reader's surface, so the saver has exactly one frame
        // to save.
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawColor(Color.BLUE);
        surface.unlockCanvasAndPost(canvas);
        // Robolectric's image queue hands the frame out again on every acquire, so the saver's
        // acquireLatestImage stops only once the reader's two slots are taken: the test holds one.
        Image held = shot.saver.imageReader.acquireNextImage();
        // Idling lets the saver acquire, encode and insert the frame; the held image is closed
        // afterwards.
        idle(500);
        held.close();

        // Exactly one image row is inserted: a JPEG in Pictures whose name is digits and
        // separators followed by "_screenshot.jpg".
        assertEquals(1, shadowOf(shot.getContentResolver()).getInsertStatements().size());
        ContentValues values = shadowOf(shot.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("image/jpeg", values.getAsString("mime_type"));
        assertEquals(Environment.DIRECTORY_PICTURES, values.getAsString("relative_path"));
        assertTrue(values.getAsString("_display_name").matches("[-_.0-9]+_screenshot\\.jpg"));
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        // The decoded JPEG has the saver's width. An acknowledgement tone plays, the projection is
        // cleared and the activity finishes.
        assertEquals(shot.saver.width, saved.getWidth());
        assertEquals(ToneGenerator.TONE_PROP_ACK, ShadowToneGenerator.getPlayedTones().get(0).type());
        assertEquals(null, shot.mediaProjection);
        assertTrue(shot.isFinishing());
    }

    @Test
    public void applicationInstallsCrashReporter() {
        // The handler is already installed when the application object is created for the test,
        // before any activity or service starts.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
    }
}
