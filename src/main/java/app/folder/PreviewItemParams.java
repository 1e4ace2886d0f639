package app.folder;

/**
 * Where one item of a folder icon's preview is drawn: its offset inside the preview and its scale.
 */
public class PreviewItemParams {
    public float transX;
    public float transY;
    public float scale;
    public float overlayAlpha;

    public PreviewItemParams(float transX, float transY, float scale, float overlayAlpha) {
        this.transX = transX;
        this.transY = transY;
        this.scale = scale;
        this.overlayAlpha = overlayAlpha;
    }

    /**
     * Leaves overlayAlpha as it is.
     */
    public void update(float transX, float transY, float scale) {
        this.transX = transX;
        this.transY = transY;
        this.scale = scale;
    }
}
