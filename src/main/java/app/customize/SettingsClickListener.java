package app.customize;

import android.view.View;

import com.dornerio.launcher.views.SettingsView;

/**
 * Opens the how-to-use link without closing the help dialog.
 */
public class SettingsClickListener implements View.OnClickListener {

    public final SettingsView settingsView;

    public SettingsClickListener(SettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void onClick(View v) {
        settingsView.openHowToUseLink();
    }
}
