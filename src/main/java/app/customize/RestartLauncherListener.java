/*
 * Dialog button handler that broadcasts a force-reload action for the launcher and then finishes
 * the settings activity.
 */
package app.customize;

import android.content.DialogInterface;
import android.content.Intent;

import com.dornerio.launcher.views.SettingsView;

public class RestartLauncherListener implements DialogInterface.OnClickListener {

    public final SettingsView settingsView;

    public RestartLauncherListener(SettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The broadcast goes out through the settings view's context before the activity finishes.
        settingsView.context.sendBroadcast(new Intent("com.dornerio.launcher3.ACTION_FORCE_RELOAD_LAUNCHER"));
        settingsView.activity.finish();
    }
}
