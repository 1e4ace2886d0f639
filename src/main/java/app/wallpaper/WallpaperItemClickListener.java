/*
 * Click handler for a wallpaper grid cell. The add cell (type 0) opens a system wallpaper picker
 * when policy allows it. Any other cell opens the preview pager at a page derived from the item's
 * type. It assumes the selection listener is a WallpaperActivity, whose pager and preview layout
 * it drives.
 */
package app.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.iphone.ios15.launcher.R;
import com.dornerio.launcher.wallpaper.WallpaperActivity;

import app.launcher.LauncherPatterns;

public class WallpaperItemClickListener implements View.OnClickListener {
    public final WallpaperSelectionListener listener;
    public final WallpaperItem item;

    public WallpaperItemClickListener(WallpaperViewHolder holder, WallpaperSelectionListener listener, WallpaperItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Throws ClassCastException if the listener is not a WallpaperActivity.
        WallpaperActivity activity = (WallpaperActivity) listener;
        int type = item.type;
        if (type == 0) { // wallpaper picker
            Context context = activity.getApplicationContext();
            // When the check fails, a short toast is shown and nothing is launched.
            if (!LauncherPatterns.isWallpaperAllowed(context)) {
                Toast.makeText(context, R.string.msg_disabled_by_admin, Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // A non-empty package string targets one specific picker app; otherwise the extra is
            // added instead and the system resolves which picker handles the action.
            String packageName = context.getString(R.string.wallpaper_picker_package);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            } else {
                intent.putExtra("com.dornerio.launcher3.intent.extra.shortcut.INGORE_LAUNCH_ANIMATION", true);
            }
            activity.startActivity(intent);
        } else { // wallpaper preview
            // The page index is the type minus one: type 1 opens page 0, and a downloaded item
            // with type 4 opens page 3.
            activity.previewPager.setCurrentItem(type - 1);
            activity.previewLayout.setVisibility(View.VISIBLE);
        }
    }
}
