/*
 * Lists apps with the labels and icons stored in the local "app_icons.db" SQLite database, so that
 * a label can be changed through LabelChangeAdapter. onCreate sets up the list and shows a
 * spinning progress overlay, then posts the loading runnable on the handler after 100 ms. The
 * runnable refills the same apps list that was passed to the adapter, notifies the adapter and
 * hides the overlay. If loading fails, it closes whatever it opened, hides the overlay and shows a
 * toast. Each time the activity stops, it broadcasts a force-reload action.
 */
package com.dornerio.launcher.views;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;

import app.customize.LabelChangeAdapter;
import app.toast.ToastRunnable;
import launcher.model.AppItem;

import java.util.ArrayList;

public class LabelChangeActivity extends AppCompatActivity implements View.OnClickListener {
    public AppCompatImageView progressIcon;
    public LinearLayout progressLayout;
    public TextView backButton;
    public Animation spinnerAnimation;
    public Context context;
    public LabelChangeAdapter adapter;
    public ArrayList<AppItem> apps = new ArrayList<>();
    public int iconSize;

    public Handler handler = new Handler();

    /**
     * The handler is created with the activity, so this runs on the main thread. That is why it
     * can touch the views and the adapter directly. The database read and the bitmap decoding also
     * happen on that thread.
     */
    public Runnable runnable = new Runnable() {

        @Override
        public void run() {
            Cursor cAppIcon = null;
            SQLiteDatabase db_appIcons = null;
            try {
                // Clearing first means that running this again replaces the rows instead of adding
                // them twice.
                apps.clear();
                String PathToIcons = context.getDatabasePath("app_icons.db").getPath();
                // Opened read-only here and closed once the rows are read, or on failure.
                db_appIcons = SQLiteDatabase.openDatabase(PathToIcons,
                        null, SQLiteDatabase.OPEN_READONLY);
                // Reads every column of the "icons" table, sorted by label, so the list appears in
                // alphabetical order.
                cAppIcon = db_appIcons.query("icons", null, null, null,
                        null, null, "label" + " ASC");
                if(cAppIcon != null) {
                    while (cAppIcon.moveToNext()) {
                        int labelIndex = cAppIcon.getColumnIndexOrThrow("label");
                        String label = cAppIcon.getString(labelIndex);
                        int componentIndex = cAppIcon.getColumnIndexOrThrow("componentName");
                        String componentName = cAppIcon.getString(componentIndex);
                        byte[] iconByteArray = cAppIcon.getBlob(cAppIcon.getColumnIndex("icon"));
                        // Each icon is scaled to the square iconSize set in onCreate before this
                        // was posted. An exception on any row jumps to the catch block, so the
                        // adapter is never notified for that run.
                        Bitmap decoded = BitmapFactory.decodeByteArray(iconByteArray, 0, iconByteArray.length);
                        Bitmap scaled = Bitmap.createScaledBitmap(decoded, iconSize, iconSize, true);

                        apps.add(new AppItem(label, componentName, scaled));
                    }
                    cAppIcon.close();
                }
                db_appIcons.close();
                // The adapter is notified once, after all rows have been read, so the list redraws
                // in a single pass.
                adapter.notifyDataSetChanged();
                progressIcon.clearAnimation();
                progressLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                // The cursor and database are checked for null because the failure may happen
                // before either one is assigned.
                if (cAppIcon != null)
                    cAppIcon.close();
                if (db_appIcons != null)
                    db_appIcons.close();
                progressIcon.clearAnimation();
                progressLayout.setVisibility(View.GONE);
                runOnUiThread(new ToastRunnable(context));
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used for the database path, the adapter and the resources.
        this.context = this.getApplicationContext();
        this.setContentView(R.layout.activity_change_label);
        RecyclerView recyclerView = this.findViewById(R.id.list_apps);
        recyclerView.setNestedScrollingEnabled(false);
        progressIcon = (AppCompatImageView) findViewById(R.id.progress);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        spinnerAnimation = AnimationUtils.loadAnimation(this, R.anim.ios_spinner_rotate);
        backButton = (TextView) findViewById(R.id.action_back);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new LabelChangeAdapter(context ,apps, LabelChangeActivity.this);
        recyclerView.setAdapter(adapter);
        // iconSize must be set before the runnable is posted below, because the runnable scales
        // every bitmap to it.
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.item_hidden_app_size);
        // The overlay fades from transparent to opaque over 100 ms, the same delay used before
        // loading starts.
        progressLayout.setAlpha(0f);
        progressLayout.setVisibility(View.VISIBLE);
        progressLayout.animate().alpha(1.0f).setDuration(100).start();
        progressIcon.startAnimation(spinnerAnimation);
        handler.postDelayed(runnable, 100);

        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.action_back) {
            finish();
        }
    }

    /**
     * The reload action is broadcast on every stop, whether or not any label changed. A failure to
     * send is only logged.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            Intent i = new Intent("com.dornerio.launcher3.ACTION_FORCE_RELOAD_LAUNCHER");
            this.sendBroadcast(i);
        } catch (Exception e) {
            Log.e("LabelChangeActivity", e.getMessage());
        }
    }

}
