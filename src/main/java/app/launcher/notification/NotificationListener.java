/*
 * Mirrors the system's active notifications into a static map keyed by package, so launcher code
 * can read them without a reference to the service. On connect the map is cleared and every active
 * notification is replayed through onNotificationPosted; later posts and removals keep it current.
 * cancel both drops an entry and, while the service is connected, dismisses it in the system.
 */
package app.launcher.notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Learns each app's notifications once the user allows the app as a notification listener (the
 * settings' notification-badges row opens that system screen).
 */
public class NotificationListener extends NotificationListenerService {
    /**
     * Set only between connect and disconnect; while it is null, cancel only forgets the entry
     * locally.
     */
    public static NotificationListener instance;
    /** Package name to its notifications, newest last. */
    public static final Map<String, List<StatusBarNotification>> notifications = new HashMap<>();

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        instance = this;
        // Cleared so entries from an earlier connection, which may have gone while disconnected,
        // do not linger.
        notifications.clear();
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                onNotificationPosted(sbn);
            }
        }
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        instance = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        List<StatusBarNotification> list = notifications.get(sbn.getPackageName());
        if (list == null) {
            list = new ArrayList<>();
            notifications.put(sbn.getPackageName(), list);
        }
        // An update to a notification arrives with the same key, so dropping the old entry first
        // keeps one entry per key and moves the update to the end, newest last.
        remove(list, sbn.getKey());
        list.add(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        List<StatusBarNotification> list = notifications.get(sbn.getPackageName());
        if (list != null) {
            remove(list, sbn.getKey());
        }
    }

    private static void remove(List<StatusBarNotification> list, String key) {
        // Walking backward lets remove(i) shift later elements without skipping a match.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getKey().equals(key)) {
                list.remove(i);
            }
        }
    }

    /** The notifications known for the package; empty if none. */
    public static List<StatusBarNotification> getNotificationsFor(String packageName) {
        List<StatusBarNotification> list = notifications.get(packageName);
        // Returns a copy, so callers can iterate while later posts change the stored list.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Forgets the notification and asks the system to dismiss it. */
    public static void cancel(String packageName, String key) {
        List<StatusBarNotification> list = notifications.get(packageName);
        if (list != null) {
            remove(list, key);
        }
        if (instance != null) {
            instance.cancelNotification(key);
        }
    }
}
