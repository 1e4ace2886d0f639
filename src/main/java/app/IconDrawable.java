package app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * An icon bitmap drawn as a Drawable, remembering the icon's dominant colour.
 */
public class IconDrawable extends BitmapDrawable {
    /**
     * Kept as given; nothing here works it out from the bitmap.
     */
    public final int iconColor;

    public IconDrawable(Bitmap bitmap, int color) {
        super(null, bitmap);
        this.iconColor = color;
    }
}
