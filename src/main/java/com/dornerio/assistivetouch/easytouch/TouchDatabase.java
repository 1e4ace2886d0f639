package com.dornerio.assistivetouch.easytouch;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The assistive_table store: one row with the floating icon's tint (theme_color) and the popup
 * centre's colour (background).
 */
public class TouchDatabase {
    public static final String TABLE = "assistive_table";
    public static final int DEFAULT_THEME_COLOR = 0xFFFFFFFF;
    public static final int DEFAULT_BACKGROUND = 0xCC222222;

    public final SQLiteOpenHelper openHelper;

    public TouchDatabase(Context context) {
        // Version 1 with onCreate as the only setup: the table and its row exist from the first
        // open on.
        openHelper = new SQLiteOpenHelper(context, "assistive_touch.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, theme_color INTEGER, background INTEGER)");
                // Seeds row id 1 with the defaults, so readColor finds a row from the first read
                // on.
                insertColors(db, DEFAULT_THEME_COLOR, DEFAULT_BACKGROUND);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private static void insertColors(SQLiteDatabase db, int themeColor, int background) {
        ContentValues values = new ContentValues();
        // The fixed id 1 with CONFLICT_REPLACE keeps the table at one row: each save replaces that
        // row instead of adding another.
        values.put("id", 1);
        values.put("theme_color", themeColor);
        values.put("background", background);
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Replaces the single row with the given colours.
     */
    public void saveColors(int themeColor, int background) {
        insertColors(openHelper.getWritableDatabase(), themeColor, background);
    }

    /**
     * Reads one column of the row, or the given default when the table is empty.
     */
    public int readColor(String column, int fallback) {
        try (android.database.Cursor cursor = openHelper.getReadableDatabase().query(TABLE, new String[]{column}, null, null, null, null, null)) {
            // Only the first row is read; the fallback is used only when the table has no row at
            // all.
            return cursor.moveToFirst() ? cursor.getInt(0) : fallback;
        }
    }
}
