package app.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcel;

/**
 * An AppWidget provider as the launcher sees it: the provider info plus its size in home cells.
 */
public class BaseWidgetInfo extends AppWidgetProviderInfo {
    public int spanX, spanY, minSpanX, minSpanY;

    public BaseWidgetInfo(Parcel parcel) {
        super(parcel);
    }

    /** Copies a provider info of the system into a launcher one, with its spans worked out. */
    public static BaseWidgetInfo fromProviderInfo(Context context, AppWidgetProviderInfo info) {
        Parcel p = Parcel.obtain();
        info.writeToParcel(p, 0);
        // Rewound so the constructor reads from the start of what was just written.
        p.setDataPosition(0);
        BaseWidgetInfo result = new BaseWidgetInfo(p);
        // Recycled only after the constructor has read it.
        p.recycle();
        result.init(context);
        return result;
    }

    /** Works out the spans from the minimum sizes: n cells hold 70n - 30 dp. */
    public void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        spanX = cells(minWidth, density);
        spanY = cells(minHeight, density);
        // A resize minimum of 0 means none is set, so minWidth is used. The min() keeps minSpanX
        // no larger than spanX.
        minSpanX = cells(minResizeWidth > 0 ? Math.min(minResizeWidth, minWidth) : minWidth, density);
        minSpanY = cells(minResizeHeight > 0 ? Math.min(minResizeHeight, minHeight) : minHeight, density);
    }

    public static int cells(int px, float density) {
        // For example, 250 px at density 2 is 125 dp; (125 + 30) / 70 = 2.21, rounded up to 3
        // cells. A size of 0 still gives 1 cell.
        return Math.max(1, (int) Math.ceil((px / density + 30) / 70));
    }

    public String getLabel(PackageManager pm) {
        // Without providerInfo, the stored label field is used instead of loading a label.
        return LauncherPatterns.trim(providerInfo != null ? loadLabel(pm) : label);
    }
}
