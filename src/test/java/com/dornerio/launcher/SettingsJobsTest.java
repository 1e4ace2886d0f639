/*
 * Exercises the launcher's settings screens under Robolectric with native graphics, each test
 * opening a real activity or service and acting as a user would. setUp starts StubServer and sets
 * the AppConfig statics for the ad network, counters and more-apps link before any screen reads
 * them. Network-backed screens are awaited with settle, which alternates short real sleeps with
 * looper idling until a condition holds or a time limit passes. Launcher effects are checked
 * through lastBroadcast and hasBroadcast over the shadow application's record of sent broadcasts,
 * and draw writes screens to PNGs. The nested WallpaperShadow replaces WallpaperManager for one
 * test and records the bitmaps set.
 */
package com.dornerio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.dornerio.assistivetouch.HomeActivity;
import com.dornerio.launcher.moreapps.ActivityAds;
import com.dornerio.launcher.views.AnimationsActivity;
import com.dornerio.launcher.views.IconChangeActivity;
import com.dornerio.launcher.views.LabelChangeActivity;
import com.dornerio.launcher.views.LayoutSettingActivity;
import com.dornerio.launcher.views.WeatherSettingActivity;
import com.dornerio.launcher.wallpaper.MyWallpaperService;
import com.dornerio.launcher.wallpaper.WallpaperActivity;
import com.dornerio.launcher3.ioslauncher.IOSLauncher;
import com.dornerio.launcher3.widget.EditWidgetHomeActivity;
import com.iphone.ios15.launcher.R;
import com.suke.widget.SwitchButton;

import app.launcher.IconResources;
import app.theme.ActionUtils;
import app.theme.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The settings app's jobs (issue 8), each started as a user starts it; screens are drawn to PNGs
 * under target/run/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The stub server is started before any screen loads remote data, so the network-backed
        // tests get their answers from it.
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // These statics are read by the ad and more-apps code, so they are set before any activity
        // is built; both interstitial counters are 3.
        AppConfig.networkType = "applovin";
        AppConfig.admobEnabled = false;
        AppConfig.interstitialCounter = 3;
        AppConfig.interstitialCounterValue = 3;
        AppConfig.moreAppsLink = "https://play.google.com/store/apps/developer?id=Sample+Owner";
    }

    @Test
    public void settingsScreenShowsAccountAndRowsOpenTheirScreens() throws Exception {
        // A Google-type account is added, so the header shows its address, the Gmail label and a
        // TextDrawable avatar.
        shadowOf(AccountManager.get(app)).addAccount(new Account("jane@gmail.com", "com.google"));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Waits up to 500 ms of looper time for the native ad to be placed into its container.
        settle(500, () -> ((FrameLayout) activity.findViewById(R.id.native_add_layout)).getChildCount() > 0);

        assertEquals("jane@gmail.com", activity.userNameView.getText().toString());
        assertEquals(app.getString(R.string.gmail), activity.emailView.getText().toString());
        assertTrue(activity.avatarView.getDrawable() instanceof TextDrawable);
        FrameLayout ad = activity.findViewById(R.id.native_add_layout);
        assertTrue(ad.getChildAt(0) instanceof MaxNativeAdView);
        draw(activity.getWindow().getDecorView(), "SettingActivity");

        activity.navButton.performClick();
        // The drawer opens with an animation. Ten rounds of 50 ms each are drawn to the same file,
        // so only the last frame remains on disk.
        for (int frame = 0; frame < 10; frame++) {
            settle(50, () -> false);
            draw(activity.getWindow().getDecorView(), "SettingActivityDrawer");
        }
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerVisible(Gravity.START));

        // Pairs each row id with the activity class it must start. getNextStartedActivity removes
        // intents as it returns them, so each check sees only the intent from that row's click.
        Object[][] rows = {
                {R.id.assistive_touch, HomeActivity.class}, {R.id.config_widget, EditWidgetHomeActivity.class},
                {R.id.config_animation, AnimationsActivity.class}, {R.id.config_weather, WeatherSettingActivity.class},
                {R.id.choose_wallpaper, WallpaperActivity.class}, {R.id.change_label, LabelChangeActivity.class},
                {R.id.change_icon, IconChangeActivity.class}, {R.id.layout_setting, LayoutSettingActivity.class},
                {R.id.download, ActivityAds.class}};
        for (Object[] row : rows) {
            activity.findViewById((Integer) row[0]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }
        activity.findViewById(R.id.notification_badges).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.more_apps).performClick();
        assertEquals(AppConfig.moreAppsLink, shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.share).performClick();
        // Share wraps its send intent in a chooser; the inner intent, under EXTRA_INTENT, carries
        // a store link with this package's id.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));
        // Rate: every tap shows the dialog, and its five-star button opens the store page.
        activity.findViewById(R.id.rate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn5StareRate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        // The help dialog's OK button opens the how-to link and dismisses the dialog.
        help.findViewById(R.id.bt_ok).performClick();
        assertEquals(app.getString(R.string.how_to_use_link_id), shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(help.isShowing());
        // This launcher is the only home app: the row shows home instead of the change-home dialog.
        activity.findViewById(R.id.make_default_launcher).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // Reload: confirm, then the launcher is told to reload and settings close.
        activity.findViewById(R.id.reload_launcher).performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Settling lets the reload broadcast go out and the activity finish before the checks.
        settle(100, () -> false);
        assertTrue(hasBroadcast("com.dornerio.launcher3.ACTION_FORCE_RELOAD_LAUNCHER"));
        assertTrue(activity.isFinishing());

        // A drawer item runs the row of the same id: "More apps" opens ActivityAds.
        activity.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView)
                activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.download));
        assertEquals(ActivityAds.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void layoutSettingsSaveGridAndIconSizeAndReloadRestartsLauncher() {
        // The 5x4 button stores layout mode 20 in the launcher's preferences file.
        LayoutSettingActivity activity = Robolectric.buildActivity(LayoutSettingActivity.class).setup().get();
        SharedPreferences prefs = app.getSharedPreferences("com.dornerio.launcher3.prefs", Context.MODE_PRIVATE);
        activity.findViewById(R.id.layout_5x4).performClick();
        assertEquals(20, ActionUtils.getLayoutMode(prefs));

        SeekBar seekBar = activity.iconSizeSeekBar;
        // The listener is called directly: progress 60 from the user, then stop tracking, which
        // saves 60 as the second icon size. The demo scale is 0.6 times its base scale.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onProgressChanged(seekBar, 60, true);
        listener.onStopTrackingTouch(seekBar);
        assertEquals(60, ActionUtils.getIconSizes(prefs)[1]);
        assertEquals(0.6f, activity.iconSizeDemo.getScaleX() / activity.demoScaleXBase, 0.001f);
        settle(300, () -> false);
        draw(activity.getWindow().getDecorView(), "LayoutSettingActivity");

        // The reload button calls System.exit. A temporary SecurityManager turns the exit into a
        // SecurityException, and its empty checkPermission lets every other check pass, including
        // restoring the previous manager in finally.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            activity.reloadButton.performClick();
            fail("the reload button ends the process");
        } catch (SecurityException expected) {
            // System.exit(0) after scheduling the restart
        } finally {
            System.setSecurityManager(previous);
        }
        // The restart is scheduled as an alarm whose pending intent targets IOSLauncher.
        ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent restart = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(IOSLauncher.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renameAppSendsLabelAndRowShowsIt() {
        // The icons database is written before the activity is built, so the list reads its two
        // rows.
        makeIconsDb();
        LabelChangeActivity activity = Robolectric.buildActivity(LabelChangeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_apps);
        // Waits until both rows are bound. Camera, inserted second, is first in the activity's
        // list.
        settle(500, () -> list.getChildCount() == 2);
        assertEquals("Camera", activity.apps.get(0).label);

        // Row 1 is the mail app; its dialog sends a label-changed broadcast with the component and
        // the new label.
        list.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_label)).setText("My Mail");
        dialog.findViewById(R.id.bt_ok).performClick();
        Intent sent = lastBroadcast("com.dornerio.launcher3.ACTION_LABEL_CHANGED");
        assertEquals("com.example.mail/.Main", sent.getStringExtra("EXTRA_COMPONENT_NAME"));
        assertEquals("My Mail", sent.getStringExtra("EXTRA_APP_LABEL"));
        // The row is updated in place with the new label, without a reload.
        assertEquals("My Mail", ((TextView) list.getChildAt(1).findViewById(R.id.label)).getText().toString());
        settle(200, () -> false);
        draw(activity.getWindow().getDecorView(), "LabelChangeActivity");
    }

    @Test
    public void changeIconSetsPickedIconAndResetRestoresOwn() {
        makeIconsDb();
        // This package's icon is set to green, so the reset action has an icon of its own to
        // restore.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(Color.GREEN));
        IconChangeActivity activity = Robolectric.buildActivity(IconChangeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_apps);
        settle(500, () -> list.getChildCount() == 2);

        // Edit opens the icon chooser. Picking position 3 passes the view the adapter builds for
        // it, the way a real grid click would.
        list.getChildAt(0).findViewById(R.id.edit).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        GridView grid = chooser.findViewById(R.id.grid_icons);
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        Intent picked = lastBroadcast("com.dornerio.launcher3.ACTION_ICON_CHANGED");
        assertEquals(app.getPackageName() + "/.Camera", picked.getStringExtra("EXTRA_COMPONENT_NAME"));
        // The broadcast carries the icon id stored at index 3 of IconResources.icons, and the
        // chooser closes.
        assertEquals((int) IconResources.icons.get(3), picked.getIntExtra("EXTRA_ICON_ID", 0));
        assertFalse(chooser.isShowing());

        // Reset shows no toast and sends the icon-changed broadcast with icon id -1.
        list.getChildAt(0).findViewById(R.id.reload).performClick();
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(-1, lastBroadcast("com.dornerio.launcher3.ACTION_ICON_CHANGED").getIntExtra("EXTRA_ICON_ID", 0));
        settle(200, () -> false);
        draw(activity.getWindow().getDecorView(), "IconChangeActivity");
    }

    @Test
    public void swipeAnimationSwitchSavesAndTellsLauncher() {
        AnimationsActivity activity = Robolectric.buildActivity(AnimationsActivity.class).setup().get();
        // Waits up to 300 ms for the native ad before using the switch.
        settle(300, () -> ((FrameLayout) activity.findViewById(R.id.native_ad)).getChildCount() > 0);
        SwitchButton swipe = activity.findViewById(R.id.swipe_animation_switch);
        // The swipe switch starts off. Toggling it saves change_app_animation as true and
        // broadcasts CONFIG_SWIPE_ANIMATION as true.
        assertFalse(swipe.isChecked());
        swipe.toggle();
        settle(1000, () -> false);
        SharedPreferences prefs = app.getSharedPreferences("com.dornerio.launcher3.prefs", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("change_app_animation", false));
        assertTrue(lastBroadcast("com.dornerio.launcher3.ACTION_SWIPE_PAGE_IN_WORKSPACE")
                .getBooleanExtra("CONFIG_SWIPE_ANIMATION", false));
        assertNotNull(activity.nativeAd);
        draw(activity.getWindow().getDecorView(), "AnimationsActivity");
    }

    /**
     * Robolectric's own WallpaperManager shadow needs a class android-all 35 lacks; this one records
     * the set bitmaps instead.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Bitmaps set so far, keyed by wallpaper flag; the map is static, so it is shared by every
         * use of the shadow.
         */
        static final java.util.Map<Integer, Bitmap> WALLPAPERS = new java.util.HashMap<>();

        /**
         * Records the bitmap once for each of the system and lock flags set in which; for example,
         * FLAG_SYSTEM | FLAG_LOCK stores it under both. It returns 1 as the wallpaper id.
         */
        @Implementation
        protected int setBitmap(Bitmap bitmap, android.graphics.Rect crop, boolean backup, int which) {
            for (int flag : new int[]{WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}) {
                if ((which & flag) != 0) {
                    WALLPAPERS.put(flag, bitmap);
                }
            }
            return 1;
        }

        /**
         * The single-argument overload sets both home and lock by routing to the flag overload.
         */
        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void wallpaperFromRemoteListIsSetOnHomeAndLock() {
        ActivityController<WallpaperActivity> controller = Robolectric.buildActivity(WallpaperActivity.class).setup();
        WallpaperActivity activity = controller.get();
        // customWallpapers becomes non-null once the remote list has been handled; the screen then
        // holds 5 items.
        settle(5000, () -> activity.customWallpapers != null);
        assertEquals(5, activity.wallpaperItems.size());
        RecyclerView grid = activity.gridWallpaper;
        // Waits for the five grid cells to be bound, then an extra 1.5 s for their images to load
        // before drawing.
        settle(2000, () -> grid.getChildCount() == 5);
        settle(1500, () -> false);
        draw(activity.getWindow().getDecorView(), "WallpaperActivity");

        // Tapping grid item 2 opens the preview with its pager on page 1.
        grid.getChildAt(2).findViewById(R.id.imageview_wallpaper_item).performClick();
        assertEquals(View.VISIBLE, activity.previewLayout.getVisibility());
        assertEquals(1, activity.previewPager.getCurrentItem());
        activity.confirmButton.performClick();
        // Waits up to 5 s of looper time for the activity to finish. The centre pixel of the home
        // bitmap must equal the exact opaque colour of the chosen image, and a lock bitmap must be
        // set.
        settle(5000, activity::isFinishing);
        Bitmap home = WallpaperShadow.WALLPAPERS.get(WallpaperManager.FLAG_SYSTEM);
        Bitmap lock = WallpaperShadow.WALLPAPERS.get(WallpaperManager.FLAG_LOCK);
        assertEquals(0xFFC0392B, home.getPixel(home.getWidth() / 2, home.getHeight() / 2));
        assertNotNull(lock);
        // The wallpaper-changed broadcast is checked only after the activity is paused.
        controller.pause();
        assertTrue(hasBroadcast("com.dornerio.launcher3.ACTION_WALLPAPER_CUSTOM_CHANGED"));
    }

    @Test
    public void liveWallpaperDrawsBuiltInWallpaperOverTheSurface() {
        MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
        // The engine's size is set by hand to match the 90x160 bitmap used as its surface.
        MyWallpaperService.WallpaperEngine engine = (MyWallpaperService.WallpaperEngine) service.onCreateEngine();
        engine.width = 90;
        engine.height = 160;
        Bitmap surface = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        engine.drawWallpaper(new android.graphics.Canvas(surface));
        // The built-in wallpaper is a plain blue image stretched over the whole surface.
        for (int pixel : new int[]{surface.getPixel(0, 0), surface.getPixel(89, 159)}) {
            // Both corners must be opaque and much bluer than red, which shows the image covers
            // the whole surface.
            assertEquals(255, Color.alpha(pixel));
            assertTrue(Color.blue(pixel) > 2 * Color.red(pixel));
        }
    }

    @Test
    public void failedWallpaperListStillShowsBuiltInWallpapers() {
        ActivityController<WallpaperActivity> controller = Robolectric.buildActivity(WallpaperActivity.class);
        // The list URL is replaced before setup so that onCreate loads a list that does not exist.
        controller.get().wallpaperJsonUrl = "https://raw.githubusercontent.com/example-user/example-repo/master/missing.json";
        WallpaperActivity activity = controller.setup().get();
        settle(5000, () -> activity.customWallpapers != null);
        // With the list failed, the screen still holds 2 items and the preview pager has 1 page.
        assertEquals(2, activity.wallpaperItems.size());
        assertEquals(1, activity.previewPager.getAdapter().getCount());
    }

    @Test
    public void moreAppsListsRemoteAppsButOwnAndOpensStorePage() {
        ActivityAds activity = Robolectric.buildActivity(ActivityAds.class).setup().get();
        // The progress dialog stays up until the remote app list has been handled; after that, 2
        // apps are shown.
        settle(5000, () -> !activity.progressDialog.isShowing());
        assertEquals(2, activity.apps.size());
        ListView list = activity.listView;
        View row = activity.adapter.getView(0, null, list);
        assertEquals("Sample Notes", ((TextView) row.findViewById(R.id.tv_md_ads)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.notes", store.getDataString());
        settle(1000, () -> false);
        draw(activity.getWindow().getDecorView(), "ActivityAds");
    }

    /** app_icons.db as the launcher leaves it: two apps, one of them this package. */
    private void makeIconsDb() {
        File path = app.getDatabasePath("app_icons.db");
        path.getParentFile().mkdirs();
        path.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        db.execSQL("CREATE TABLE icons (label TEXT, componentName TEXT, icon BLOB)");
        String[][] apps = {{"Mail", "com.example.mail/.Main"}, {"Camera", app.getPackageName() + "/.Camera"}};
        for (String[] a : apps) {
            Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            icon.eraseColor(Color.BLUE);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100, png);
            ContentValues row = new ContentValues();
            row.put("label", a[0]);
            row.put("componentName", a[1]);
            row.put("icon", png.toByteArray());
            db.insert("icons", null, row);
        }
        db.close();
    }

    /**
     * Scans the recorded broadcasts from newest to oldest, so the latest matching intent is
     * returned. It throws an AssertionError when none has that action.
     */
    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    /**
     * True when any recorded broadcast, of any age, has the action.
     */
    private boolean hasBroadcast(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper (and lets network threads answer) until done or maxMillis passed. */
    private static void settle(long maxMillis, BooleanSupplier done) {
        for (long waited = 0; waited < maxMillis && !done.getAsBoolean(); waited += 50) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Draws the view at its current size into a bitmap and saves it as a PNG under the run
     * directory beside the stub directory. A view with zero width or height makes createBitmap
     * throw, and any failure is rethrown unchecked.
     */
    private static void draw(View view, String name) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new android.graphics.Canvas(bitmap));
            File png = new File(new File(System.getProperty("stub.dir", "target/stub")).getParentFile(), "run/" + name + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
