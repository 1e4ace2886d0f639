/*
 * Click handler that opens the how-to-use link and then cancels the settings view's help dialog,
 * in that order; helpDialog must be non-null.
 */
package app.customize;

import android.view.View;

import com.dornerio.launcher.views.SettingsView;

public class HelpLinkCloseClickListener implements View.OnClickListener {

    public final SettingsView settingsView;

    public HelpLinkCloseClickListener(SettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override
    public void onClick(View v) {
        settingsView.openHowToUseLink();
        settingsView.helpDialog.cancel();
    }
}
