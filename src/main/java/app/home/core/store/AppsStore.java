/*
 * Holds the app list. Each setApps call replaces the list, sorts it by title ignoring case, and
 * then tells every registered listener.
 */
package app.home.core.store;

import launcher.model.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The launchable apps, sorted by title, and the views told when they change.
 */
public class AppsStore {

    public interface AppsStoreListener {
        void onAppsUpdated();
    }

    public final List<AppsStoreListener> listeners = new ArrayList<>();
    public final List<AppItem> apps = new ArrayList<>();

    public void setApps(List<AppItem> newApps) {
        apps.clear();
        apps.addAll(newApps);
        apps.sort((a, b) -> String.valueOf(a.title).compareToIgnoreCase(String.valueOf(b.title)));
        // Iterating over a copy lets a listener add or remove listeners inside its callback
        // without a ConcurrentModificationException.
        for (AppsStoreListener listener : new ArrayList<>(listeners)) {
            listener.onAppsUpdated();
        }
    }
}
