package app.launcher.model;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.dornerio.launcher3.BubbleTextView;

import java.util.ArrayList;
import java.util.List;

import app.ShortcutItem;
import app.launcher.DeviceProfile;
import app.launcher.Launcher;
import launcher.model.AppItem;

/**
 * The launchable apps, loaded from the package manager through the icon cache, and their
 * shortcuts on the workspace pages.
 */
public class LauncherModel {
    public final Launcher launcher;
    public final ArrayList<AppItem> apps = new ArrayList<>();

    public LauncherModel(Launcher launcher) {
        this.launcher = launcher;
    }

    /** Reads every activity that a home screen can launch, in the package manager's order. */
    public void loadApps() {
        // The list is cleared first, so a reload replaces the apps instead of duplicating them.
        apps.clear();
        List<ResolveInfo> infos = launcher.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        for (ResolveInfo info : infos) {
            apps.add(launcher.iconCache.getAppItem(info));
        }
    }

    /** Lays the apps out on the pages of the saved grid, in order, and shows them. */
    public void bindWorkspace() {
        DeviceProfile profile = launcher.deviceProfile;
        // A 6x4 grid gives 24 per page. App 30 lands on screen 1 at cell index 6, so cellX is 2
        // and cellY is 1.
        int perPage = profile.numRows * profile.numColumns;
        ArrayList<ShortcutItem> items = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            AppItem app = apps.get(i);
            ShortcutItem item = new ShortcutItem(app.title,
                    launcher.iconCache.getIconDrawable(app, profile.iconSizePx),
                    ComponentName.unflattenFromString(app.componentName));
            item.screenId = i / perPage;
            item.cellX = (i % perPage) % profile.numColumns;
            item.cellY = (i % perPage) / profile.numColumns;
            items.add(item);
        }
        launcher.workspace.bindItems(items, profile);
    }

    public void loadAndBind() {
        loadApps();
        bindWorkspace();
    }

    /** Reads the layout settings and the apps again and rebuilds the pages. */
    public void forceReload() {
        // The profile is rebuilt first, so bindWorkspace uses the new grid and icon size.
        launcher.deviceProfile = new DeviceProfile(launcher, launcher.preferences);
        loadAndBind();
    }

    /** Shows and keeps the app's new label. */
    public void updateLabel(String componentName, String label) {
        launcher.iconCache.updateLabel(componentName, label);
        for (AppItem app : apps) {
            // Every app with this component is updated, not only the first.
            if (app.componentName.equals(componentName)) {
                app.label = label;
                app.title = label;
            }
        }
        ComponentName cn = ComponentName.unflattenFromString(componentName);
        launcher.workspace.mapOverItems((info, v) -> {
            if (info instanceof ShortcutItem && ((ShortcutItem) info).componentName.equals(cn)) {
                ((ShortcutItem) info).title = label;
                ((BubbleTextView) v).applyFromShortcutItem((ShortcutItem) info);
            }
            return false;
        });
    }

    /** Shows and keeps the app's new icon: a drawable resource, or the app's own with -1. */
    public void updateIcon(String componentName, int iconId) {
        Bitmap icon = launcher.iconCache.updateIcon(componentName, iconId);
        // With no icon, the app list and the pages are both left unchanged.
        if (icon == null) {
            return;
        }
        for (AppItem app : apps) {
            if (app.componentName.equals(componentName)) {
                app.icon = icon;
            }
        }
        ComponentName cn = ComponentName.unflattenFromString(componentName);
        launcher.workspace.mapOverItems((info, v) -> {
            if (info instanceof ShortcutItem && ((ShortcutItem) info).componentName.equals(cn)) {
                ((ShortcutItem) info).icon = new android.graphics.drawable.BitmapDrawable(launcher.getResources(), icon);
                ((BubbleTextView) v).applyFromShortcutItem((ShortcutItem) info);
            }
            return false;
        });
    }
}
