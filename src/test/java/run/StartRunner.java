package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/**
 * The host's part of a start: runs the Activity or Service named by -Dstart in Robolectric with the stub
 * server up, lets it run for -Dwait ms (default 1000), follows the Activity it starts when -Dfollow=true,
 * then draws what it shows to a PNG under the build dir and prints the path.
 * mvn -o test -Dtest=StartRunner -Dstart=com.dornerio.launcher.SplashActivity -Dwait=9000 -Dfollow=true
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StubServer.start();
        Class<?> started = Class.forName(System.getProperty("start", "com.dornerio.launcher.SplashActivity"));
        long wait = Long.getLong("wait", 1000);
        View shown;
        if (Activity.class.isAssignableFrom(started)) {
            Activity activity = Robolectric.buildActivity((Class<Activity>) started).setup().get();
            settle(wait);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (Boolean.getBoolean("follow") && next != null && next.getComponent() != null) {
                started = Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity((Class<Activity>) started, next).setup().get();
                settle(wait);
            }
            shown = activity.getWindow().getDecorView();
        } else {
            Service service = Robolectric.buildService((Class<Service>) started, new Intent(System.getProperty("action")))
                    .create().startCommand(0, 1).get();
            settle(wait);
            WindowManager windowManager = (WindowManager) service.getSystemService(Service.WINDOW_SERVICE);
            List<View> views = ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews();
            shown = views.get(views.size() - 1);
        }
        File png = new File(new File(System.getProperty("stub.dir", "target/stub")).getParentFile(),
                "run/" + started.getSimpleName() + ".png");
        draw(shown, png);
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    private static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void draw(View view, File png) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
            int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        view.draw(new android.graphics.Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
