/*
 * Runnable that clears the hint on the folder's name editor and records this through the folder's
 * hintCleared flag.
 */
package app.folder;

import com.dornerio.launcher3.folder.Folder;

public class FolderHintResetTask implements Runnable {
    public final Folder folder;

    public FolderHintResetTask(Folder folder) {
        this.folder = folder;
    }

    @Override
    public void run() {
        folder.nameEditor.setHint("");
        folder.hintCleared = true;
    }
}
