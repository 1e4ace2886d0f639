/*
 * Click handler that cancels the settings view's help dialog, so helpDialog must be non-null by
 * the time the click arrives.
 */
package app.customize;

import android.view.View;

import com.dornerio.launcher.views.SettingsView;

public class CancelHelpDialogClickListener implements View.OnClickListener {

    public final SettingsView settingsView;

    public CancelHelpDialogClickListener(SettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void onClick(View v) {
        settingsView.helpDialog.cancel();
    }
}
