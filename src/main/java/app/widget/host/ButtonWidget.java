/*
 * Pair of blurred buttons. Edit opens the widget editing screen. Add opens the full widget sheet,
 * tries to move the workspace one page past its next page, and shows a toast telling the user to
 * drag a widget. This instance is the click listener for both buttons and tells them apart by view
 * id.
 */
package app.widget.host;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.launcher.Launcher;
import app.theme.AppConfig;

import com.iphone.ios15.launcher.R;
import com.dornerio.assistivetouch.easytouch.MasterApplication;
import com.dornerio.launcher3.BubbleTextView;
import com.dornerio.launcher3.widget.EditWidgetHomeActivity;
import com.dornerio.launcher3.widget.WidgetsFullSheet;
import com.dornerio.launcher3.widget.custom.BlurConstraintLayout;

public class ButtonWidget extends ConstraintLayout implements View.OnClickListener {

    public final Launcher activity;
    public MasterApplication app;
    public BlurConstraintLayout editButton;
    public BlurConstraintLayout addButton;
    public boolean isAdmob;
    public ButtonWidget(Launcher launcher) {
        super(launcher);
        this.activity = launcher;
        // isAdmob compares AppConfig.networkType with a fixed string; only when they differ is the
        // application's ad setup started here, with the launcher as argument.
        isAdmob = AppConfig.networkType.equals("admob");
        app = (MasterApplication) launcher.getApplicationContext();
        if (!isAdmob) {
            app.initAds(launcher);
        }
        LayoutInflater.from(launcher).inflate(R.layout.button_widget, this, true);
        editButton = findViewById(R.id.edit_button);
        addButton = findViewById(R.id.add_button);
        BubbleTextView tv = findViewById(R.id.edit_text);
        editButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        editButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        editButton.setAlphaBackground(0.5f);
        editButton.applyBlur(1.5f, false);
        addButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        addButton.setAlphaBackground(0.5f);
        addButton.applyBlur(1.5f, false);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.edit_button: {
                // Started from the launcher activity itself, so no new-task flag is needed.
                Intent intent = new Intent(activity, EditWidgetHomeActivity.class);
                activity.startActivity(intent);
                break;
            }
            case R.id.add_button: {
                WidgetsFullSheet.show(activity, true);
                try {
                    // If the next page is 2 this asks for page 3; any exception from the workspace
                    // calls is swallowed so the toast still shows.
                    activity.workspace.setCurrentPage(activity.workspace.getNextPage() + 1);
                } catch (Exception e) {

                }
                Toast.makeText(getContext(), getContext().getString(R.string.drop_drag_widget_icon), Toast.LENGTH_LONG).show();

                break;
            }
        }
    }

}
