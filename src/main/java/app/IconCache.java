package app;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import com.iphone.ios15.launcher.R;

import java.io.ByteArrayOutputStream;

import app.icons.BitmapInfo;
import app.widget.view.DateIconDrawable;
import launcher.model.AppItem;

/**
 * Icons and labels of the installed apps, kept in app_icons.db.
 */
public class IconCache extends SQLiteOpenHelper {
    public static final String TABLE = "icons";

    public final Context context;
    public final int iconBitmapSize;
    /** The package of the calendar app, whose icon shows today's date; null if there is none. */
    public final String calendarPackage;

    public IconCache(Context context) {
        // Schema version 1. onUpgrade is empty, so raising this number leaves the old table as it
        // is.
        super(context, "app_icons.db", null, 1);
        this.context = context;
        iconBitmapSize = context.getResources().getDimensionPixelSize(R.dimen.launcher_icon_size_max);
        ResolveInfo calendar = context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_APP_CALENDAR), 0);
        // Without a calendar app this is null, and then no icon is drawn as a date.
        calendarPackage = calendar != null && calendar.activityInfo != null ? calendar.activityInfo.packageName : null;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // componentName is the primary key, so there is at most one row per app; save's replace
        // relies on this.
        db.execSQL("CREATE TABLE icons (componentName TEXT PRIMARY KEY, label TEXT, icon BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The app of a launch activity with its label and icon: the ones saved in app_icons.db, or
     * else the package manager's, which are then saved.
     */
    public AppItem getAppItem(ResolveInfo info) {
        ActivityInfo activity = info.activityInfo;
        // The flattened "package/class" form, the same key that updateLabel and updateIcon take.
        String component = new ComponentName(activity.packageName, activity.name).flattenToString();
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"label", "icon"},
                "componentName = ?", new String[]{component}, null, null, null)) {
            if (c.moveToFirst()) {
                byte[] png = c.getBlob(1);
                // A missing or undecodable blob falls through to the package manager, and the row
                // is then written again.
                Bitmap icon = png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
                if (icon != null) {
                    return new AppItem(c.getString(0), component, icon);
                }
            }
        }
        PackageManager pm = context.getPackageManager();
        AppItem item = new AppItem(String.valueOf(info.loadLabel(pm)), component, toBitmap(info.loadIcon(pm)));
        // Every miss writes a row, so the next call for this app reads from the database.
        save(item);
        return item;
    }

    /** Saves the app's label and icon, replacing what was saved for its component. */
    public void save(AppItem item) {
        ContentValues values = new ContentValues();
        values.put("componentName", item.componentName);
        values.put("label", item.label);
        values.put("icon", toPng(item.icon));
        // Replace drops any old row of this component first, so label and icon are both
        // overwritten.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Saves a new label for the component; returns false if the app is not in the cache. */
    public boolean updateLabel(String componentName, String label) {
        ContentValues values = new ContentValues();
        values.put("label", label);
        // No row is inserted for an app that is not cached yet.
        return getWritableDatabase().update(TABLE, values, "componentName = ?", new String[]{componentName}) > 0;
    }

    /**
     * Saves a new icon for the component: the drawable resource iconId, or the app's own icon when
     * iconId is -1. Returns the icon, or null if it cannot be had.
     */
    public Bitmap updateIcon(String componentName, int iconId) {
        ComponentName cn = ComponentName.unflattenFromString(componentName);
        if (cn == null) {
            return null;
        }
        Bitmap icon;
        try {
            // -1 selects the app's own activity icon; any other value is read as a drawable
            // resource id.
            Drawable d = iconId == -1 ? context.getPackageManager().getActivityIcon(cn)
                    : context.getResources().getDrawable(iconId, null);
            icon = toBitmap(d);
        } catch (PackageManager.NameNotFoundException | android.content.res.Resources.NotFoundException e) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("icon", toPng(icon));
        // As with updateLabel, nothing is written for an uncached app, but the bitmap is still
        // returned.
        getWritableDatabase().update(TABLE, values, "componentName = ?", new String[]{componentName});
        return icon;
    }

    /** What the home screen draws for the app: today's date for the calendar app, else its icon. */
    public Drawable getIconDrawable(AppItem item, int size) {
        ComponentName cn = ComponentName.unflattenFromString(item.componentName);
        // A null calendarPackage never matches. The date icon is built each time instead of using
        // the saved bitmap.
        if (cn != null && cn.getPackageName().equals(calendarPackage)) {
            return new DateIconDrawable(context, size, size, -1);
        }
        return new BitmapDrawable(context.getResources(), item.icon);
    }

    /** The system's default app icon, for items whose own icon cannot be loaded. */
    public BitmapInfo getDefaultIcon(UserHandle user) {
        Bitmap icon = toBitmap(context.getPackageManager().getDefaultActivityIcon());
        // The centre pixel stands in for the icon's colour.
        return new BitmapInfo(icon, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }

    public Bitmap toBitmap(Drawable d) {
        // Bitmaps are stretched to an iconBitmapSize square without keeping their aspect ratio.
        // Other drawables are drawn into a new ARGB square.
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return Bitmap.createScaledBitmap(((BitmapDrawable) d).getBitmap(), iconBitmapSize, iconBitmapSize, true);
        }
        Bitmap b = Bitmap.createBitmap(iconBitmapSize, iconBitmapSize, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, iconBitmapSize, iconBitmapSize);
        d.draw(new Canvas(b));
        return b;
    }

    public static byte[] toPng(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the stored icon keeps every pixel.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
