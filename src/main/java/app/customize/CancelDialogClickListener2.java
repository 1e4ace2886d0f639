package app.customize;

import android.view.View;

import com.dornerio.launcher.views.SettingsView;

/**
 * Cancels the settings help dialog without opening anything.
 */
public class CancelDialogClickListener2 implements View.OnClickListener {

    public final SettingsView settingsView;

    public CancelDialogClickListener2(SettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void onClick(View v) {
        settingsView.helpDialog.cancel();
    }
}
