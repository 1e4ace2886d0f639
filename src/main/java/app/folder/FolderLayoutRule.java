/*
 * Places folder items in the icon preview on a 3-by-3 grid centered in a square of the given
 * width, with cells scaled by a factor derived from iconSize.
 */
package app.folder;

public class FolderLayoutRule {

	public float width;
    public float cellSize;
    public float iconSize;
    public float gap;

	public FolderLayoutRule(){

    }

    public float[] position = new float[2];
    /**
     * Index modulo 3 picks the column and index divided by 3 picks the row; for example, with
     * width 100, cellSize 20, iconSize 1 and gap 5, the scale is 0.2, so index 0 gets x 39, index
     * 1 gets 48 and index 2 gets 57. Indexes above 8 match no branch and reuse the shared position
     * from the previous call.
     */
    public PreviewItemParams computePosition(int index, int num, PreviewItemParams params) {

        final float SIZE_SCALE = getIconScale();

        float scaledCellSize = SIZE_SCALE * cellSize;
        float margin = SIZE_SCALE * cellSize / 2;

        if (0 == index || 3 == index || 6 == index) {
            position[0] = width / 2 - margin - gap - scaledCellSize;
        }
        if (1 == index || 4 == index || 7 == index) {
            position[0] = width / 2 - margin;
        }
        if (2 == index || 5 == index || 8 == index) {
            position[0] = width / 2 - margin + gap + scaledCellSize;
        }

        if (0 == index || 1 == index || 2 == index) {
            position[1] = width / 2 - margin - gap - scaledCellSize;
        }
        if (3 == index || 4 == index || 5 == index) {
            position[1] = width / 2 - margin;
        }
        if (6 == index || 7 == index || 8 == index) {
            position[1] = width / 2 - margin + gap + scaledCellSize;
        }

        // A null params argument gets a new object; otherwise the caller's object is updated and
        // returned.
        if (params == null) {
            params = new PreviewItemParams(position[0], position[1], SIZE_SCALE, 0);
        } else {
            params.update(position[0], position[1], SIZE_SCALE);
        }

        return params;
    }


    /**
     * Scales linearly with iconSize; an iconSize of 5 gives 1.
     */
    public float getIconScale() {
        return iconSize * 0.2f;
    }
}
