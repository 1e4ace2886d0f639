/*
 * Opened with a pin request from another app, it reads the request from its intent and closes at
 * once when it is missing or no longer valid. Otherwise it shows the item's label and icon, taken
 * from the shortcut or from the widget provider. Add reopens the launcher activity with the
 * request as an extra. Touching and holding starts a global framework drag and opens the launcher,
 * whose intent names the drag driver by its hash code.
 */
package app.pinning;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.iphone.ios15.launcher.R;
import com.dornerio.launcher3.ioslauncher.IOSLauncher;

import app.IconCache;
import app.launcher.BaseWidgetInfo;
import app.launcher.WidgetsManager;
import app.states.StateTracker;
import app.widget.host.PendingWidgetItem;

/**
 * Confirms a shortcut or widget another app asks to pin (LauncherApps pin request): shows its label
 * and icon; Add places it on a free cell of a home page, and touching and holding it drags it onto
 * the launcher.
 */
@TargetApi(Build.VERSION_CODES.O)
public class PinConfirmActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Kept from onCreate for the click and long-press handlers.
     */
    public LauncherApps.PinItemRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = getSystemService(LauncherApps.class).getPinItemRequest(getIntent());
        // An invalid request cannot be accepted, so nothing is shown.
        if (request == null || !request.isValid()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_pin_confirm);
        CharSequence label;
        Drawable icon;
        if (request.getRequestType() == LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT) {
            PinShortcutItem item = new PinShortcutItem(request, this);
            label = item.getLabel();
            // The icon cache is opened only for this icon and closed in finally, even when loading
            // throws.
            IconCache iconCache = new IconCache(this);
            try {
                icon = item.getIconDrawable(iconCache);
            } finally {
                iconCache.close();
            }
        } else {
            AppWidgetProviderInfo info = request.getAppWidgetProviderInfo(this);
            label = info.loadLabel(getPackageManager());
            // The preview image is preferred and the provider icon is the fallback; 0 asks for the
            // default density.
            icon = info.loadPreviewImage(this, 0);
            if (icon == null) {
                icon = info.loadIcon(this, 0);
            }
        }
        ((TextView) findViewById(R.id.pin_label)).setText(label);
        ImageView iconView = findViewById(R.id.pin_icon);
        iconView.setImageDrawable(icon);
        iconView.setOnLongClickListener(this);
        findViewById(R.id.pin_add).setOnClickListener(this);
        findViewById(R.id.pin_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both Add and Cancel finish the screen; only Add hands the request to the launcher.
        if (v.getId() == R.id.pin_add) {
            startActivity(new Intent(this, IOSLauncher.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(WidgetsManager.EXTRA_PIN_REQUEST, request));
        }
        finish();
    }

    /** Drags the item: the launcher attaches the drag driver named in its intent and takes the drop. */
    @Override
    public boolean onLongClick(View v) {
        Rect bounds = new Rect();
        v.getGlobalVisibleRect(bounds);
        // The global visible rect gives the preview's bounds in screen coordinates, since the drag
        // continues in another window.
        PinDragDriver driver = new PinDragDriver(request, bounds, v.getWidth(), v.getWidth());
        if (request.getRequestType() == LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT) {
            driver.dragItem = new PinShortcutItem(request, this).createShortcutItem();
        } else {
            AppWidgetProviderInfo info = request.getAppWidgetProviderInfo(this);
            PendingWidgetItem item = new PendingWidgetItem(BaseWidgetInfo.fromProviderInfo(this, info));
            // The pending item is built from the provider info and also carries the request
            // through PinWidgetItem.
            item.widgetInfo = new PinWidgetItem(info, request);
            driver.dragItem = item;
        }
        // Registered before the launcher is started, so the name sent in its intent already refers
        // to a tracked driver.
        StateTracker.CURRENT.track(driver);
        // The driver is named by its hash code in hex, passed as a string extra.
        Intent launcherIntent = new Intent(this, IOSLauncher.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(WidgetsManager.EXTRA_PIN_DRAG_LISTENER, Integer.toHexString(driver.hashCode()));
        // The clip holds one empty item; only its label and MIME type describe it.
        ClipData clip = new ClipData(new ClipDescription(getString(R.string.pin_drag_label),
                new String[]{"com.iphone.ios15.launcher/pin-item"}), new ClipData.Item(""));
        // The launcher opens and this screen closes only when the framework accepts the drag;
        // otherwise the screen stays, and the long press is still consumed.
        if (v.startDragAndDrop(clip, new View.DragShadowBuilder(v), null, View.DRAG_FLAG_GLOBAL)) {
            startActivity(launcherIntent);
            finish();
        }
        return true;
    }
}
