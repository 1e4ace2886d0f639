/*
 * Ties switches, a size bar and three grids to MyPref keys and to the TouchDatabase row, writing
 * each change at once. The enable switch starts or stops TouchService directly. Every other
 * control saves its value and then calls applyToButton, which sends ACTION_START again only while
 * the switch is on, so a running button reloads its settings. Each colour grid rewrites both
 * columns of the single row, reading the other column's stored value first.
 */
package com.dornerio.assistivetouch.easytouch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.dornerio.assistivetouch.service.TouchService;
import com.iphone.ios15.launcher.R;

import java.util.ArrayList;

import app.theme.ui.ColorAdapter;
import app.theme.ui.DrawableAdapter;

/**
 * Assistive-touch settings: turns the floating button on and off and keeps what TouchService reads
 * on its start: vibration (MyPref feekback_enable), the icon (theme_icon), its size
 * (touch_icon_size) and the colours of assistive_table. A change restarts the button to apply it.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * Intent actions TouchService is started with; AllAppActivity also sends ACTION_START.
     */
    public static final String ACTION_START = "com.truiton.foregroundservice.action.startforeground";
    public static final String ACTION_STOP = "com.truiton.foregroundservice.action.stopforeground";
    /**
     * ARGB colours shared by both colour grids, so a grid position indexes the same entry in each;
     * the palette includes both TouchDatabase defaults (0xFFFFFFFF and 0xCC222222).
     */
    public static final Integer[] COLORS = {0xFFFFFFFF, 0xFF000000, 0xCC222222, 0xFFE53935, 0xFF1E88E5,
            0xFF43A047, 0xFFFB8C00, 0xFF8E24AA};

    public MasterApplication app;
    public SharedPreferences preferences;
    public CompoundButton enableSwitch;
    public CompoundButton vibrateSwitch;
    public SeekBar sizeBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_settings);
        // The cast holds only while the manifest's application class is MasterApplication.
        app = (MasterApplication) getApplicationContext();
        preferences = app.preferences;

        enableSwitch = findViewById(R.id.touch_enable);
        // The stored state is set before the listener is attached, so restoring it does not start
        // or stop the service.
        enableSwitch.setChecked(preferences.getBoolean("touch_enabled", false));
        enableSwitch.setOnCheckedChangeListener((button, checked) -> {
            preferences.edit().putBoolean("touch_enabled", checked).apply();
            // Unlike the other controls this sends ACTION_STOP when turned off, which
            // applyToButton would not.
            startService(new Intent(this, TouchService.class).setAction(checked ? ACTION_START : ACTION_STOP));
        });

        vibrateSwitch = findViewById(R.id.touch_vibrate);
        vibrateSwitch.setChecked(preferences.getBoolean("feekback_enable", false));
        vibrateSwitch.setOnCheckedChangeListener((button, checked) -> {
            preferences.edit().putBoolean("feekback_enable", checked).apply();
            applyToButton();
        });

        sizeBar = findViewById(R.id.touch_icon_size);
        sizeBar.setMax(100);
        // The bar spans 0 to 100 and maps to a size of 50 to 150 percent: the default of 100 shows
        // as progress 50, and progress 80 is stored as 130.
        sizeBar.setProgress(preferences.getInt("touch_icon_size", 100) - 50);
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved only when the drag ends, so one drag restarts the button once rather than
                // on every step.
                preferences.edit().putInt("touch_icon_size", seekBar.getProgress() + 50).apply();
                applyToButton();
            }
        });

        ArrayList<Integer> icons = new ArrayList<>();
        for (int icon : MasterApplication.THEME_ICONS) {
            icons.add(icon);
        }
        GridView iconGrid = findViewById(R.id.touch_icon_grid);
        iconGrid.setAdapter(new DrawableAdapter(this, 0, icons));
        iconGrid.setOnItemClickListener((parent, view, position, id) -> {
            // The grid position is stored as the icon index; MasterApplication.getThemeIcon maps
            // an out-of-range index to 0.
            preferences.edit().putInt("theme_icon", position).apply();
            applyToButton();
        });

        GridView colorGrid = findViewById(R.id.touch_color_grid);
        colorGrid.setAdapter(new ColorAdapter(this, 0, COLORS));
        colorGrid.setOnItemClickListener((parent, view, position, id) -> {
            // saveColors replaces the whole row, so the current background is read and written
            // back with the new tint; picking position 3 stores tint 0xFFE53935 and leaves the
            // background as it was.
            app.databaseHelper.saveColors(COLORS[position], app.databaseHelper.readColor("background", TouchDatabase.DEFAULT_BACKGROUND));
            applyToButton();
        });

        GridView backgroundGrid = findViewById(R.id.touch_background_grid);
        backgroundGrid.setAdapter(new ColorAdapter(this, 0, COLORS));
        backgroundGrid.setOnItemClickListener((parent, view, position, id) -> {
            // The same pattern with the columns swapped: the stored tint is kept and only the
            // background changes.
            app.databaseHelper.saveColors(app.databaseHelper.readColor("theme_color", TouchDatabase.DEFAULT_THEME_COLOR), COLORS[position]);
            applyToButton();
        });
    }

    /**
     * Sends the start action again while the button is on, so TouchService reloads its settings.
     */
    public void applyToButton() {
        // While the button is off, the new values are only stored and take effect the next time it
        // starts.
        if (enableSwitch.isChecked()) {
            startService(new Intent(this, TouchService.class).setAction(ACTION_START));
        }
    }
}
