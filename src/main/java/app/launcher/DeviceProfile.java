package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.iphone.ios15.launcher.R;

import app.theme.ActionUtils;

/**
 * The home grid and icon size, from what the layout settings saved.
 */
public class DeviceProfile {
    public final int numRows;
    public final int numColumns;
    /** The icon size: the full icon size scaled by the saved size over its maximum. */
    public final int iconSizePx;
    public final int iconTextSizePx;
    public final int iconDrawablePaddingPx;
    public final int allAppsCellHeightPx;

    public DeviceProfile(Context context, SharedPreferences prefs) {
        // The saved layout mode is the grid's cell count: 24 is 6 rows of 4, 20 is 5x4, 16 is 4x4, 9 is 3x3.
        switch (ActionUtils.getLayoutMode(prefs)) {
            case 20:
                numRows = 5;
                numColumns = 4;
                break;
            case 16:
                numRows = 4;
                numColumns = 4;
                break;
            case 9:
                numRows = 3;
                numColumns = 3;
                break;
            default:
                numRows = 6;
                numColumns = 4;
                break;
        }
        Resources res = context.getResources();
        int[] sizes = ActionUtils.getIconSizes(prefs);
        // A zero first size leaves the scale at 1, and the scale never goes above 1. For example,
        // sizes of 100 and 60 give 0.6.
        float scale = sizes[0] > 0 ? Math.min(1f, (float) sizes[1] / sizes[0]) : 1f;
        iconTextSizePx = res.getDimensionPixelSize(R.dimen.launcher_icon_text_size);
        iconDrawablePaddingPx = res.getDimensionPixelSize(R.dimen.launcher_icon_drawable_padding);
        int cellPadding = res.getDimensionPixelSize(R.dimen.launcher_cell_padding);
        // A page cell of the screen must hold the icon and a line of label; a small screen shrinks the icon.
        int cellHeight = (res.getDisplayMetrics().heightPixels
                - 3 * res.getDimensionPixelSize(R.dimen.launcher_page_padding)) / numRows;
        // The label line is counted as 1.5 times the text size. For example, a cell of 300 with
        // padding 16 and 8 and text 40 leaves 300 - 16 - 8 - 60 = 216 for the icon.
        int fit = cellHeight - cellPadding - iconDrawablePaddingPx - 3 * iconTextSizePx / 2;
        // The icon is at least 1 px, even when a very short cell makes fit zero or negative.
        iconSizePx = Math.max(1, Math.min(fit, (int) (res.getDimensionPixelSize(R.dimen.launcher_icon_size_max) * scale)));
        // An all-apps cell leaves room for two lines of label.
        allAppsCellHeightPx = iconSizePx + iconDrawablePaddingPx + 2 * iconTextSizePx + cellPadding;
    }
}
