/*
 * Alarm callback used during drags. When the alarm fires with a target cell layout set, the
 * workspace snaps to that layout's page; when none is set, the current drag is cancelled.
 */
package app.pinning;

import com.dornerio.launcher3.CellLayout;
import com.dornerio.launcher3.Workspace;

import app.Alarm;
import app.AlarmListener;
import app.launcher.Launcher;

public class PageSwitchListener implements AlarmListener {

    public Launcher launcher;
    public CellLayout cellLayout;
    public Alarm alarm;

    public PageSwitchListener(Launcher launcher) {
        this.launcher = launcher;
        alarm = new Alarm();
        alarm.listener = this;
    }


    @Override
    public void onAlarm(Alarm alarm) {
        if (cellLayout != null) {

            Workspace workspace = launcher.workspace;
            int targetPage = workspace.indexOfChild(cellLayout);

            // Snaps only when the target differs from the current page, so repeated alarms on one
            // page do nothing.
            if (targetPage != workspace.getCurrentPage()) {
                workspace.snapToPage(targetPage);
            }
        } else {
            launcher.dragController.cancelDrag();
        }
    }
}
