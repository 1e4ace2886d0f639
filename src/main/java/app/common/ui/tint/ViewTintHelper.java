package app.common.ui.tint;

/**
 * Tints image views.
 */
public final class ViewTintHelper {
    /** Tints the image of a view with the colour resource colorRes. */
    public static void tint(android.content.Context context, int colorRes, androidx.appcompat.widget.AppCompatImageView view) {
        // The colour is resolved once, and the list holds that one colour for every state, so
        // pressed and disabled look the same.
        androidx.core.widget.ImageViewCompat.setImageTintList(view,
                android.content.res.ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, colorRes)));
    }
}
