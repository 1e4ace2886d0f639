package app.customize;

import android.view.View;

import com.dornerio.launcher.views.SettingsView;

/**
 * Opens the how-to-use link; openHowToUseLink also cancels the help dialog.
 */
public class HelpLinkClickListener implements View.OnClickListener {

    public final SettingsView settingsView;

    public HelpLinkClickListener(SettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void onClick(View v) {
        // Only calls openHowToUseLink; this class cancels nothing itself.
        settingsView.openHowToUseLink();
    }
}
