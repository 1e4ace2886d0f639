package app.pinning;

import com.dornerio.launcher3.CellLayout;
import com.dornerio.launcher3.Workspace;

import app.Alarm;
import app.AlarmListener;
import app.launcher.Launcher;

/**
 * Alarm listener that runs when the timer fires during a drag and acts on the target page.
 */
public class PageSwitchListener implements AlarmListener {

    public Launcher launcher;
    public CellLayout cellLayout;
    public Alarm dragController;

    public PageSwitchListener(Launcher launcher) {
        this.launcher = launcher;
        dragController = new Alarm();
        dragController.listener = this;
    }


    @Override
    public void onDragEnd(Alarm controller) {
        // With no target cell layout, the drag is cancelled instead of switching pages.
        if (cellLayout != null) {

            Workspace workspace = launcher.workspace;
            int leftPage = workspace.indexOfChild(cellLayout);

            // Snaps only when the target page is not already current, which avoids restarting a
            // scroll in progress.
            if (leftPage != workspace.getCurrentPage()) {
                workspace.snapToPage(leftPage);
            }
        } else {
            launcher.dragController.cancelDrag();
        }
    }
}
