/*
 * Runnable that, when run, replaces the folder with its final item if it holds one item or none;
 * with two or more items it does nothing.
 */
package app.folder;

import com.dornerio.launcher3.folder.Folder;

public class FolderAutoCloseTask implements Runnable {
    public final Folder folder;

    public FolderAutoCloseTask(Folder folder) {
        this.folder = folder;
    }

    @Override
    public void run() {
        if (folder.getItemCount() <= 1) {
            folder.replaceWithFinalItem();
        }
    }
}
