/*
 * Supplies two long-click listeners that turn a long press into a drag through the launcher's
 * DragController. The workspace listener drags a WidgetTarget from the home screen or a folder,
 * then tells the enclosing folder or shows the app's notification footer. The all-apps listener
 * turns an AppItem into a new ShortcutItem, drags that copy and closes the app list. Both put the
 * workspace into action mode 2 before dragging and decline the press while a drag is running.
 */
package launcher.touch;

import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewParent;

import com.dornerio.launcher3.folder.Folder;

import app.ShortcutItem;
import app.WidgetTarget;
import app.launcher.Launcher;
import app.launcher.notification.FooterContainer;
import app.pinning.DragController;
import launcher.model.AppItem;

/**
 * Long press on an icon: the home screen goes into edit mode and the icon starts to be dragged;
 * an app with notifications also shows their popup.
 */
public final class ItemLongClickHandler {

    /** For icons on the home screen and in folders. */
    public static final View.OnLongClickListener INSTANCE_WORKSPACE = ItemLongClickHandler::onWorkspaceItemLongClick;

    /** For icons of the app search results: the app is dragged onto the home screen. */
    public static final View.OnLongClickListener ALL_APPS_LONG_CLICK = ItemLongClickHandler::onAllAppsItemLongClick;

    private static boolean onWorkspaceItemLongClick(View v) {
        Launcher launcher = Launcher.getLauncher(v.getContext());
        // Returning false leaves the long press unconsumed, so a second drag never starts on top
        // of a running one.
        if (launcher.dragController.isDragging() || !(v.getTag() instanceof WidgetTarget)) {
            return false;
        }
        WidgetTarget info = (WidgetTarget) v.getTag();
        launcher.workspace.setActionMode(2);
        // Looked up before the drag starts and passed to startDrag as its source; null for icons
        // on the home screen.
        Folder folder = findFolder(v);
        launcher.dragController.startDrag(v, info, folder, launcher.dragLayer.lastTouchX, launcher.dragLayer.lastTouchY);
        if (folder != null) {
            // Inside a folder, the folder is told of the drag and no notification popup is shown.
            folder.startDrag(v, (ShortcutItem) info);
        } else if (info instanceof ShortcutItem && ((ShortcutItem) info).componentName != null) {
            FooterContainer.showForIcon(launcher, v, ((ShortcutItem) info).componentName.getPackageName());
        }
        return true;
    }

    private static boolean onAllAppsItemLongClick(View v) {
        Launcher launcher = Launcher.getLauncher(v.getContext());
        if (launcher.dragController.isDragging() || !(v.getTag() instanceof AppItem)) {
            return false;
        }
        AppItem app = (AppItem) v.getTag();
        // A fresh ShortcutItem is built, so the search result itself is not what moves.
        ShortcutItem item = new ShortcutItem(app.title, new BitmapDrawable(launcher.getResources(), app.icon),
                ComponentName.unflattenFromString(app.componentName));
        launcher.workspace.setActionMode(2);
        DragController.DragObject d = launcher.dragController.startDrag(v, item, null,
                launcher.dragLayer.lastTouchX, launcher.dragLayer.lastTouchY);
        // Clearing originalView and keeping the view visible leaves the search result in place
        // while its copy is dragged.
        d.originalView = null;
        v.setVisibility(View.VISIBLE);
        launcher.appsContainer.close();
        return true;
    }

    /**
     * Walks up the parents to the nearest Folder, returning null when the root is reached without
     * one.
     */
    private static Folder findFolder(View v) {
        ViewParent parent = v.getParent();
        while (parent != null && !(parent instanceof Folder)) {
            parent = parent.getParent();
        }
        return (Folder) parent;
    }
}
