/*
 * A single Robolectric test run by hand to show a screen: it starts the stub server, installs the
 * apps, grants the permissions, writes the prefs and sets the GPS fix named by system properties,
 * then builds the Activity or Service given by -Dstart. settle runs the main looper for -Dwait ms
 * in 100 ms steps, starting any service the app asked for on each step. With -Dfollow=true the
 * Activity that the first one started is built and settled too. draw then renders the activity's
 * decor view, or the service's last added window, to a PNG. install is public and static so tests
 * can set up apps the same way.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/**
 * The host's part of a start: runs the Activity or Service named by -Dstart in Robolectric with the stub
 * server up and the apps named by -Dapps (comma-separated package names) installed, the permissions of -Dgrant
 * granted, the launcher prefs of -Dprefs (key=value,...) set and the GPS fix of -Dlocation (lat,lon) given,
 * lets it run for -Dwait ms
 * (default 1000), follows the Activity it starts when -Dfollow=true, then draws what it shows to a PNG under
 * target/run and prints the path.
 * mvn -o -q test -Dtest=StartRunner -Dstart=com.dornerio.launcher3.ioslauncher.IOSLauncher -Dapps=com.example.mail
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StubServer.start();
        // An unset property splits to a single empty string, which the isEmpty check skips.
        for (String app : System.getProperty("apps", "").split(",")) {
            if (!app.isEmpty()) {
                String pkg = app.trim();
                // The label is the last dot-separated part of the package: com.example.mail gives
                // "mail".
                install(pkg, pkg.substring(pkg.lastIndexOf('.') + 1));
            }
        }
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(System.getProperty("grant", "").split(","));
        SharedPreferences.Editor prefs = application.getSharedPreferences("com.dornerio.launcher3.prefs", 0).edit();
        for (String pref : System.getProperty("prefs", "").split(",")) {
            // The limit of 2 keeps further '=' in the value: "a=b=c" gives key "a" and value
            // "b=c". Entries without '=' are skipped.
            String[] keyValue = pref.split("=", 2);
            // Only the exact text "true" or "false" is stored as a boolean; "TRUE" is stored as a
            // string.
            if (keyValue.length == 2 && keyValue[1].matches("true|false")) {
                prefs.putBoolean(keyValue[0], Boolean.parseBoolean(keyValue[1]));
            } else if (keyValue.length == 2) {
                prefs.putString(keyValue[0], keyValue[1]);
            }
        }
        // commit() writes at once, before the started class can read the prefs.
        prefs.commit();
        if (!System.getProperty("location", "").isEmpty()) {
            // Expects "lat,lon", such as "51.5,-0.12"; a missing longitude throws
            // ArrayIndexOutOfBoundsException and bad numbers throw NumberFormatException.
            String[] latLon = System.getProperty("location").split(",");
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(latLon[0]));
            fix.setLongitude(Double.parseDouble(latLon[1]));
            // The fix is stamped with the current time.
            fix.setTime(System.currentTimeMillis());
            LocationManager locationManager = (LocationManager) application.getSystemService(Application.LOCATION_SERVICE);
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
        Class<?> started = Class.forName(System.getProperty("start", "com.dornerio.launcher.SplashActivity"));
        // Reads the system property "wait" as a long, 1000 if it is absent.
        long wait = Long.getLong("wait", 1000);
        View shown;
        if (Activity.class.isAssignableFrom(started)) {
            Activity activity = Robolectric.buildActivity((Class<Activity>) started).setup().get();
            settle(wait);
            // Takes the next Intent the activity started, if there was one.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Following needs -Dfollow=true and an explicit component; an Intent with only an
            // action is not followed.
            if (Boolean.getBoolean("follow") && next != null && next.getComponent() != null) {
                started = Class.forName(next.getComponent().getClassName());
                // The new activity is built with the followed Intent, so it sees that Intent's
                // extras.
                activity = Robolectric.buildActivity((Class<Activity>) started, next).setup().get();
                settle(wait);
            }
            shown = activity.getWindow().getDecorView();
        } else {
            // The Intent carries -Daction as its action, null when unset; startCommand passes
            // flags 0 and start id 1.
            Service service = Robolectric.buildService((Class<Service>) started, new Intent(System.getProperty("action")))
                    .create().startCommand(0, 1).get();
            settle(wait);
            WindowManager windowManager = (WindowManager) service.getSystemService(Service.WINDOW_SERVICE);
            // The windows the service added through the window manager; the last one added is
            // drawn, and an empty list throws.
            List<View> views = ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews();
            shown = views.get(views.size() - 1);
        }
        // Sits beside the stub dir: with the default it is target/run/<simple class name>.png.
        File png = new File(new File(System.getProperty("stub.dir", "target/stub")).getParentFile(),
                "run/" + started.getSimpleName() + ".png");
        draw(shown, png);
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    /** Installs a launchable app (activity pkg.Main with the given label) on the package manager; tests use it too. */
    public static ComponentName install(String pkg, String label, String... categories) {
        // The activity is always named pkg + ".Main".
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Adds the activity only if it is not already there, then sets the label on its info.
        packageManager.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        // MAIN with LAUNCHER makes the activity show up as a launchable app; extra categories join
        // the same filter.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        for (String category : categories) {
            filter.addCategory(category);
        }
        packageManager.addIntentFilterForActivity(component, filter);
        return component;
    }

    /** Runs the main loop for the given time, starting the services the app asks for as the system would. */
    @SuppressWarnings("unchecked")
    private static void settle(long millis) throws Exception {
        // Steps of 100 ms: a wait of 1000 gives 10 steps, and a wait of 150 gives 2 steps, i.e.
        // 200 ms.
        for (long waited = 0; waited < millis; waited += 100) {
            // Real time also passes, so work on other threads, such as the stub server's, can move
            // on between looper steps.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // At most one requested service is started per step.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                Class<Service> type = (Class<Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(type, service).create().startCommand(0, 1);
            }
        }
    }

    private static void draw(View view, File png) throws Exception {
        // A view that was never laid out is measured at most as large as the screen and placed at
        // the origin, so it has a size to draw.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
            int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // createBitmap rejects a zero width or height, so each side is at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        // Dark grey shows through wherever the view draws nothing.
        bitmap.eraseColor(Color.DKGRAY);
        view.draw(new android.graphics.Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
