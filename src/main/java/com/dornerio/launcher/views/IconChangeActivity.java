package com.dornerio.launcher.views;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;

import app.customize.IconChangeAdapter;
import app.customize.IconPickerAdapter;
import app.launcher.IconResources;
import app.toast.ToastRunnable;
import launcher.model.AppItem;

import java.util.ArrayList;

/**
 * Lists the apps of the app_icons.db "icons" table; a row's chooser sets one of IconResources.icons
 * as its icon, and its reset button restores the app's own.
 */
public class IconChangeActivity extends AppCompatActivity implements View.OnClickListener {
    public IconChangeAdapter adapter;
    public ArrayList<AppItem> apps = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_icon);
        RecyclerView recyclerView = findViewById(R.id.list_apps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the same list that loadApps fills, so one notifyDataSetChanged shows
        // all rows.
        adapter = new IconChangeAdapter(this, apps, this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.action_back).setOnClickListener(this);
        loadApps();
    }

    /**
     * Reads label, component and icon of each row, sorted by label; on failure shows the
     * "application not found" toast.
     */
    public void loadApps() {
        int iconSize = getResources().getDimensionPixelSize(R.dimen.item_hidden_app_size);
        String path = getDatabasePath("app_icons.db").getPath();
        // Opened read-only; database and cursor both close when the try ends, on failure too.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.query("icons", null, null, null, null, null, "label ASC")) {
            while (cursor.moveToNext()) {
                byte[] blob = cursor.getBlob(cursor.getColumnIndexOrThrow("icon"));
                // A null blob or bytes that do not decode make this or the scaling below throw,
                // and the catch shows the toast.
                Bitmap icon = BitmapFactory.decodeByteArray(blob, 0, blob.length);
                // Columns are found by name; a missing column throws and also ends in the catch.
                apps.add(new AppItem(cursor.getString(cursor.getColumnIndexOrThrow("label")),
                        cursor.getString(cursor.getColumnIndexOrThrow("componentName")),
                        Bitmap.createScaledBitmap(icon, iconSize, iconSize, true)));
            }
            // Reached only when every row has loaded.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // loadApps runs from onCreate on the main thread, where runOnUiThread runs the toast
            // at once.
            runOnUiThread(new ToastRunnable(this));
        }
    }

    /**
     * Opens the grid of icons to choose from; a pick goes to the row's holder, which applies it and
     * closes this dialog.
     */
    public void showIconChooser(IconChangeAdapter.IconViewHolder holder) {
        // A new dialog on each call; the holder keeps it so that a pick can close it.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_choose_icon);
        GridView grid = dialog.findViewById(R.id.grid_icons);
        grid.setAdapter(new IconPickerAdapter(this, IconResources.icons));
        // The holder itself is the click listener, so it receives the picked position.
        grid.setOnItemClickListener(holder);
        holder.dialog = dialog;
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.action_back) {
            finish();
        }
    }
}
