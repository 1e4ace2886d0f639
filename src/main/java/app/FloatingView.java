package app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.launcher.Launcher;

/**
 * A view that floats over the workspace in the drag layer, such as an open folder or a popup;
 * type is a bit matched against the mask of closeOpenViews.
 */
public abstract class FloatingView extends LinearLayout {
    /**
     * Each type is its own bit, so types can be or-ed into one mask.
     */
    public static final int TYPE_FOLDER = 1;
    public static final int TYPE_POPUP = 2;

    public boolean isOpen;

    public FloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A tap inside that no child takes stops here instead of reaching the icons beneath.
        setClickable(true);
    }

    public abstract int getType();

    public abstract void close(boolean animate);

    /**
     * Closes every open floating view of the drag layer whose type is in the mask.
     */
    public static void closeOpenViews(Launcher launcher, boolean animate, int mask) {
        ViewGroup dragLayer = launcher.dragLayer;
        // Going from the last child down keeps the walk valid if close removes a view from the
        // drag layer.
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof FloatingView) {
                FloatingView view = (FloatingView) child;
                // For example, a mask of TYPE_FOLDER | TYPE_POPUP (3) closes both kinds, and a
                // mask of 0 closes nothing.
                if (view.isOpen && (view.getType() & mask) != 0) {
                    view.close(animate);
                }
            }
        }
    }

    /**
     * The open floating view of a type in the mask, or null.
     */
    public static FloatingView getOpenView(Launcher launcher, int mask) {
        ViewGroup dragLayer = launcher.dragLayer;
        // Starting from the last child, the topmost matching open view wins when several match.
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof FloatingView && ((FloatingView) child).isOpen
                    && (((FloatingView) child).getType() & mask) != 0) {
                return (FloatingView) child;
            }
        }
        return null;
    }
}
