/*
 * Opens the settings screen's navigation drawer on click, looking up the drawer layout and the
 * drawer view by id each time.
 */
package app.launcher;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.iphone.ios15.launcher.R;
import com.dornerio.launcher.SettingActivity;

public class DrawerOpenListener implements View.OnClickListener {

    private final SettingActivity activity;

    public DrawerOpenListener(SettingActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The start-side drawer of activity_settings.
        View drawerView = activity.findViewById(R.id.nav_view);
        if (drawerView != null) {
            // The second argument animates the opening.
            drawer.openDrawer(drawerView, true);
        } else {
            // When the drawer view id is absent from the current layout, the click throws an
            // IllegalArgumentException naming START gravity instead of silently doing nothing.
            StringBuilder sb = new StringBuilder();
            sb.append("No drawer view found with gravity ");
            sb.append("START");
            throw new IllegalArgumentException(sb.toString());
        }
    }
}
