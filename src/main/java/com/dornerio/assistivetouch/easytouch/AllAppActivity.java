/*
 * Lists every app that has a launcher activity, sorted by label without regard to case, in a grid
 * whose adapter is filtered by the search box. A tap goes to onAppPicked. It either sends the app
 * with the start action to TouchService, or it launches the app. Then it finishes in both cases.
 */
package com.dornerio.assistivetouch.easytouch;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornerio.assistivetouch.service.TouchService;
import com.iphone.ios15.launcher.R;

import java.util.ArrayList;
import java.util.Collections;

import app.theme.ui.AppFilterAdapter;
import app.touch.core.model.AppInfo;

/**
 * Every launchable app in a searchable grid. Extra type 1 launches the tapped app; type 2 hands it
 * back to TouchService for the favourite slot in extra position_id.
 */
public class AllAppActivity extends AppCompatActivity {
    public ArrayList<AppInfo> apps = new ArrayList<>();
    public AppFilterAdapter adapter;
    public GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_app);
        PackageManager packageManager = getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // One entry per launcher activity, so a package with two launcher activities shows up
        // twice.
        for (ResolveInfo ri : packageManager.queryIntentActivities(launcherIntent, 0)) {
            AppInfo appInfo = new AppInfo();
            appInfo.label = ri.loadLabel(packageManager).toString();
            appInfo.icon = ri.loadIcon(packageManager);
            appInfo.packageName = ri.activityInfo.packageName;
            apps.add(appInfo);
        }
        // Case is ignored, so "maps" sorts before "Notes".
        Collections.sort(apps, (a, b) -> a.label.compareToIgnoreCase(b.label));

        adapter = new AppFilterAdapter(this, 0, apps, apps.size());
        grid = findViewById(R.id.all_app_grid);
        grid.setAdapter(adapter);
        // The position counts what the grid shows, which can be a filtered subset, so the item is
        // taken from the adapter rather than from apps.
        grid.setOnItemClickListener((parent, view, position, id) -> onAppPicked((AppInfo) adapter.getItem(position)));

        EditText search = findViewById(R.id.all_app_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters again with the whole current text; android.widget.Filter
                // does the filtering off the main thread and publishes the result later.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void onAppPicked(AppInfo appInfo) {
        // A missing type extra counts as 1, so any value other than 2 launches the app.
        if (getIntent().getIntExtra("type", 1) == 2) {
            // The chosen app and the slot go to TouchService with ACTION_START; a missing
            // position_id is sent as slot 0.
            startService(new Intent(this, TouchService.class)
                    .setAction(SettingsActivity.ACTION_START)
                    .putExtra("add_app_key", appInfo)
                    .putExtra("position_id", getIntent().getIntExtra("position_id", 0)));
        } else {
            // This can be null when the package has no launch activity, for example after it was
            // uninstalled; then nothing opens.
            Intent launch = getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
            if (launch != null) {
                startActivity(launch);
            }
        }
        // Reached on both paths, so the picker closes after any tap.
        finish();
    }
}
