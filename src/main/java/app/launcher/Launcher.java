package app.launcher;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import androidx.appcompat.app.AppCompatActivity;

import com.dornerio.launcher3.Workspace;
import com.iphone.ios15.launcher.R;

import app.IconCache;
import app.LauncherState;
import app.LauncherStateManager;
import app.launcher.base.binding.WidgetBinding;
import app.launcher.model.LauncherModel;
import app.pinning.DragController;
import app.states.StateHandler;
import app.views.DragLayerFrame;
import app.widget.host.LauncherAppWidgetHost;
import app.widget.host.WeatherWidget;

/**
 * The launcher Activity: owns the workspace, the drag layer and controller, the model and the widget column.
 */
public class Launcher extends AppCompatActivity {
    /**
     * Work posted here, such as BindRunnable, runs on the UI thread after the current message.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The launcher's settings, shared with the settings screens. */
    public SharedPreferences preferences;
    public DeviceProfile deviceProfile;
    public IconCache iconCache;
    public LauncherModel model;
    public DragLayerFrame dragLayer;
    public Workspace workspace;
    public LauncherStateManager stateManager;
    public StateHandler stateHandler;
    public DragController dragController;
    /** The app search over the pages. */
    public com.dornerio.launcher.searchview.SearchViewLayout appsContainer;
    /** The widget column, the page left of the app pages. */
    public WidgetsManager widgetsManager;
    public LauncherAppWidgetHost appWidgetHost;
    /** The widget waiting for the bind or configure screen's answer. */
    public WidgetBinding pendingBinding;
    public WeatherWidget weatherWidget;
    /** The weather card under the name the launcher's broadcast receiver uses. */
    public WeatherWidget weatherProvider;
    /** The current wallpaper, which the launcher draws behind its pages; null if it cannot be read. */
    public Drawable wallpaper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be the same name as WidgetsManager.PREFS_NAME, so both read one set of
        // settings.
        preferences = getSharedPreferences("com.dornerio.launcher3.prefs", Context.MODE_PRIVATE);
        // The profile must exist before the model binds, because bindWorkspace reads its grid and
        // icon size.
        deviceProfile = new DeviceProfile(this, preferences);
        iconCache = new IconCache(this);
        setContentView(R.layout.launcher);
        dragLayer = findViewById(R.id.drag_layer);
        workspace = findViewById(R.id.workspace);
        stateManager = new LauncherStateManager(this);
        stateHandler = new StateHandler(this);
        dragController = new DragController(this);
        model = new LauncherModel(this);
        // This must come after setContentView, because reloadWallpaper looks up the R.id.launcher
        // view.
        reloadWallpaper();
        // This also creates appWidgetHost, which onActivityResult and BindRunnable use later.
        widgetsManager = new WidgetsManager(this);
        workspace.setWidgetPage(widgetsManager.page);
        // This copies the reference as it is now; a later change to weatherWidget does not reach
        // weatherProvider.
        weatherProvider = weatherWidget;
        model.loadAndBind();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        widgetsManager.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 16: the weather card's "turn on location" prompt; once location is on, fetch the place.
        if (requestCode == 16 && resultCode == RESULT_OK && weatherWidget != null) {
            weatherWidget.weatherManager.requestLastLocation();
        }
        // Only answers that are not for a pending bind or configure go on to the base class.
        if (!widgetsManager.onActivityResult(requestCode, resultCode)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The launcher that a view's context belongs to. */
    public static Launcher getLauncher(Context context) {
        // This unwraps context wrappers until it reaches the launcher. A context that does not
        // wrap the launcher makes the cast below throw.
        while (!(context instanceof Launcher) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Launcher) context;
    }

    /** Reads the current system wallpaper again and draws it behind the pages. */
    public void reloadWallpaper() {
        wallpaper = readWallpaper();
        findViewById(R.id.launcher).setBackground(wallpaper);
    }

    public Drawable readWallpaper() {
        WallpaperManager wm = WallpaperManager.getInstance(this);
        // getWallpaperFile needs API 24; older systems go straight to peekDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ParcelFileDescriptor fd = null;
            Bitmap bitmap = null;
            try {
                fd = wm.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
                // A null descriptor means there is no wallpaper file; decoding may also return
                // null.
                bitmap = fd == null ? null : BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor());
            } catch (RuntimeException e) {
                // Reading the wallpaper file may need a permission; the drawable below may not.
            } finally {
                try {
                    if (fd != null) {
                        fd.close();
                    }
                } catch (Exception e) {
                    // A failed close leaves the bitmap read.
                }
            }
            // When no bitmap could be read, the code falls back to the drawable below.
            if (bitmap != null) {
                return new BitmapDrawable(getResources(), bitmap);
            }
        }
        try {
            // This may return null when no drawable is available, and the background is then
            // cleared.
            return wm.peekDrawable();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Gets the home screen ready for an item dragged onto it: the pages stop any pending touch. */
    public void prepareForDrag() {
        workspace.cancelLongPress();
        workspace.isBeingDragged = false;
    }

    /** Back leaves edit mode; the home screen itself never closes. */
    @Override
    public void onBackPressed() {
        // A drag is cancelled; an open folder or popup, or the search, closes first.
        dragController.cancelDrag();
        // The same view mask is used to close the views, so every view found here gets closed.
        if (app.FloatingView.getOpenView(this, 511) != null || (appsContainer != null && appsContainer.isOpen())) {
            app.FloatingView.closeOpenViews(this, true, 511);
            if (appsContainer != null) appsContainer.close();
            return;
        }
        // Only action mode 2 changes state; otherwise Back does nothing, so the home screen stays.
        if (workspace.getActionMode() == 2) {
            stateManager.goToState(LauncherState.STATE_NO_DRAG, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The icon cache is closed and location updates are stopped, so neither outlives the
        // activity.
        iconCache.close();
        if (weatherWidget != null) {
            weatherWidget.weatherManager.removeLocationUpdates();
        }
    }
}
