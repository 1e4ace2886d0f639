/*
 * Dialog button handler that launches a stored Intent from the held Activity in a fresh task that
 * stays out of recents. If that start throws, it falls back to sending a home Intent while the
 * FakeLauncher component is briefly enabled, and then disables that component again.
 */
package app.customize;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dornerio.launcher3.ioslauncher.FakeLauncher;

public class ActivityLaunchListener implements DialogInterface.OnClickListener {

    public final ActivityHolder holder;
    public final Intent intent;

    public ActivityLaunchListener(ActivityHolder holder, Intent intent) {
        this.holder = holder;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // setFlags replaces any flags the Intent already had; CLEAR_TASK only takes effect
            // together with NEW_TASK, so the target becomes the root of a cleared task.
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
            holder.activity.startActivity(intent);
        } catch (Exception e) {
            // briefly enable the fake launcher, open the home screen, then disable it again
            Context context = holder.activity;
            PackageManager pm = context.getPackageManager();
            ComponentName fakeLauncher = new ComponentName(context, FakeLauncher.class);
            // DONT_KILL_APP keeps this process running while the component's enabled state
            // changes.
            pm.setComponentEnabledSetting(fakeLauncher, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(home);
            // The component is disabled again right after the home start request, so it is enabled
            // only around that call.
            pm.setComponentEnabledSetting(fakeLauncher, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }
}
