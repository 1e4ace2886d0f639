/*
 * Restores an app's own launcher icon on its row in the icon list and broadcasts an icon change
 * for its component with -1 instead of a picked resource id. The app is found from the package
 * part of the item's flattened component name.
 */
package app.customize;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import launcher.model.AppItem;

public class RestoreIconClickListener implements View.OnClickListener {

    public final IconChangeAdapter adapter;
    public final AppItem item;
    public final IconChangeAdapter.IconViewHolder holder;

    public RestoreIconClickListener(IconChangeAdapter adapter, AppItem item, IconChangeAdapter.IconViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        try {
            // A string such as "com.example/.Main" gives package "com.example". A string without a
            // '/' gives null, and then nothing happens.
            ComponentName componentName = ComponentName.unflattenFromString(item.componentName);
            if (componentName != null) {
                String packageName = componentName.getPackageName();
                // For a package that is not installed, PackageManager throws
                // NameNotFoundException, and the catch shows its message in a toast.
                Drawable appIcon = adapter.context.getPackageManager().getApplicationIcon(packageName);

                // The second lookup through ApplicationInfo runs only if the first returned null.
                if (appIcon == null) {
                    appIcon = adapter.context.getPackageManager()
                            .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                            .loadIcon(adapter.context.getPackageManager());
                }

                holder.iconView.setImageDrawable(appIcon);

                Intent intent = new Intent("com.dornerio.launcher3.ACTION_ICON_CHANGED");
                intent.putExtra("EXTRA_COMPONENT_NAME", item.componentName);
                // The row's icon view is updated before the broadcast, so it changes even if no
                // receiver acts on it.
                intent.putExtra("EXTRA_ICON_ID", -1);
                adapter.context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            Toast.makeText(adapter.context, "Make error " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }
}
