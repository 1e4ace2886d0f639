package app.icons;

import android.graphics.Bitmap;

/**
 * An icon bitmap and its dominant colour.
 */
public class BitmapInfo {
    public final Bitmap icon;
    /**
     * Set by the creator; IconCache uses the centre pixel.
     */
    public final int color;

    public BitmapInfo(Bitmap icon, int color) {
        this.icon = icon;
        this.color = color;
    }
}
