/*
 * Runnable that calls finishClose on the folder it was given when it runs, so the end of a close
 * can be scheduled for later.
 */
package app.folder;

import com.dornerio.launcher3.folder.Folder;

public final class FolderCloseTask implements Runnable {
    public final Folder folder;

    @Override
    public final void run() {
        folder.finishClose();
    }

    public FolderCloseTask(Folder folder) {
        this.folder = folder;
    }
}
