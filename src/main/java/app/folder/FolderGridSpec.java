/*
 * Holds the folder grid size taken from FolderPagedView's fixed columns and rows, and flags a
 * folder as large when its items overflow one page.
 */
package app.folder;

import com.dornerio.launcher3.folder.FolderPagedView;

import app.FolderInfo;

public class FolderGridSpec {

    public final int maxItems;
    public final int[] gridSize;

    public boolean isLarge;

    public FolderGridSpec() {
        gridSize = new int[2];
        isLarge = false;
        maxItems = FolderPagedView.ITEMS_PER_PAGE;
    }

    /**
     * Counts the folder's contents; for example, with nine items per page, ten items set isLarge
     * and nine do not.
     */
    public void measure(FolderInfo folderInfo){
        int numItems = folderInfo.contents.size();

        gridSize[0] = FolderPagedView.COLUMNS;
        gridSize[1] = FolderPagedView.ROWS;
        columns = gridSize[0];
        // More items than fit on one page need the large layout.
        isLarge = numItems > maxItems;
    }


    /**
     * Zero until measure runs, and then a copy of gridSize[0].
     */
    public int columns;
}
