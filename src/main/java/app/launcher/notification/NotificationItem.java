/*
 * Copies from a StatusBarNotification the fields a footer icon needs: package, key, content
 * intent, auto-cancel flag and icons. Clicks then work from these copies alone. A click sends the
 * content intent and cancels the notification through NotificationListener when it auto-cancels.
 * It then removes the clicked view from the nearest NotificationFooterLayout above it.
 */
package app.launcher.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.dornerio.launcher3.notification.NotificationFooterLayout;

/**
 * One notification in a popup's footer; a tap opens it and takes its icon away.
 */
public class NotificationItem implements View.OnClickListener {
    public final String packageName;
    public final String key;
    public final PendingIntent intent;
    public final boolean autoCancel;
    public final Icon smallIcon;
    public final Icon largeIcon;

    public NotificationItem(StatusBarNotification sbn) {
        Notification n = sbn.getNotification();
        packageName = sbn.getPackageName();
        key = sbn.getKey();
        intent = n.contentIntent;
        // Mirrors the notification's own auto-cancel, which onClick applies by cancelling it after
        // the tap.
        autoCancel = (n.flags & Notification.FLAG_AUTO_CANCEL) != 0;
        smallIcon = n.getSmallIcon();
        largeIcon = n.getLargeIcon();
    }

    /**
     * The notification's large icon, else its small icon tinted with color, else a dot of color.
     */
    public Drawable getIcon(Context context, int color) {
        Drawable icon = largeIcon == null ? null : largeIcon.loadDrawable(context);
        if (icon == null && smallIcon != null) {
            icon = smallIcon.loadDrawable(context);
            if (icon != null) {
                // mutate keeps the tint from changing state the drawable shares with other
                // drawables loaded from the same icon.
                icon = icon.mutate();
                icon.setTint(color);
            }
        }
        if (icon == null) {
            // The dot has no intrinsic size, so its size comes from the bounds the view gives it.
            ShapeDrawable dot = new ShapeDrawable(new OvalShape());
            dot.getPaint().setColor(color);
            icon = dot;
        }
        return icon;
    }

    @Override
    public void onClick(View view) {
        if (intent != null) {
            try {
                intent.send();
            } catch (PendingIntent.CanceledException e) {
                // A cancelled intent is only logged, and the click goes on, so the icon is still
                // removed.
                Log.w("NotificationItem", "notification intent cancelled", e);
            }
        }
        if (autoCancel) {
            NotificationListener.cancel(packageName, key);
        }
        ViewParent parent = view.getParent();
        // Walks up from the clicked view, because it may sit deeper than directly inside the
        // footer; without such an ancestor nothing is removed.
        while (parent != null && !(parent instanceof NotificationFooterLayout)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            ((NotificationFooterLayout) parent).removeIcon(view);
        }
    }
}
