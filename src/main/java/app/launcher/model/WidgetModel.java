/*
 * Lists installed AppWidget providers grouped into one section per app package, and binds
 * app-widget ids to providers. One instance is cached statically and tied to an application
 * context; getInstance replaces it when the caller's application context is a different object.
 * getWidgetSections collects providers in a LinkedHashMap keyed by package name, then sorts the
 * widgets inside each section and finally the sections themselves.
 */
package app.launcher.model;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.launcher.BaseWidgetInfo;
import app.widget.host.WidgetSectionEntry;
import app.widget.host.WidgetsListAdapter;
import app.widget.model.PackageItem;
import app.widget.model.WidgetItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * The installed AppWidget providers, grouped by app, and the binding of app-widget ids to them.
 */
public class WidgetModel {
    public static WidgetModel instance;
    public final Context context;
    public final AppWidgetManager appWidgetManager;

    public WidgetModel(Context context) {
        // Holds the application context rather than the caller's context, and getInstance compares
        // against this exact object by identity.
        this.context = context.getApplicationContext();
        this.appWidgetManager = AppWidgetManager.getInstance(this.context);
    }

    public static WidgetModel getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new WidgetModel(context);
        }
        return instance;
    }

    /** Binds the id to the provider when this launcher may do so without asking the user. */
    public boolean bindAppWidgetIdIfAllowed(int appWidgetId, AppWidgetProviderInfo info, Bundle options) {
        // AppWidgetManager returns false when this app may not bind without the user's consent;
        // BindRunnable then opens the bind screen instead.
        return appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.provider, options);
    }

    /** One section per app, sorted by app title; in each, its widgets sorted by label. */
    public ArrayList<WidgetSectionEntry> getWidgetSections() {
        PackageManager pm = context.getPackageManager();
        LinkedHashMap<String, WidgetSectionEntry> byPackage = new LinkedHashMap<>();
        for (AppWidgetProviderInfo provider : appWidgetManager.getInstalledProviders()) {
            String pkg = provider.provider.getPackageName();
            // The first provider of a package creates its section and later ones are appended, so
            // two providers from one package give one section holding two widgets.
            WidgetSectionEntry entry = byPackage.get(pkg);
            if (entry == null) {
                entry = new WidgetSectionEntry(new PackageItem(pkg, appTitle(pm, pkg)));
                byPackage.put(pkg, entry);
            }
            entry.widgets.add(new WidgetItem(BaseWidgetInfo.fromProviderInfo(context, provider), pm));
        }
        ArrayList<WidgetSectionEntry> sections = new ArrayList<>(byPackage.values());
        for (WidgetSectionEntry entry : sections) {
            // This relies on WidgetItem's natural ordering.
            Collections.sort(entry.widgets);
        }
        // The LinkedHashMap's insertion order only lasts until this sort, which sets the final
        // section order through the adapter's comparator.
        Collections.sort(sections, new WidgetsListAdapter.WidgetSectionComparator());
        return sections;
    }

    /**
     * Falls back to the package name when the package cannot be found, so every section still gets
     * a title.
     */
    public static CharSequence appTitle(PackageManager pm, String pkg) {
        try {
            ApplicationInfo app = pm.getApplicationInfo(pkg, 0);
            return pm.getApplicationLabel(app);
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }
}
