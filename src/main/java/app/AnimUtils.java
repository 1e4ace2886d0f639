package app;

import android.animation.AnimatorSet;
import android.util.Property;
import android.view.View;

/**
 * Animation helpers: a property that scales a view on both axes, and the view's alpha.
 */
public final class AnimUtils {

    /**
     * Reads back only scaleX, so a view scaled unevenly reports its X scale.
     */
    public static final Property<View, Float> SCALE = new Property<View, Float>(Float.class, "scale") {
        @Override
        public Float get(View view) {
            return view.getScaleX();
        }

        @Override
        public void set(View view, Float value) {
            // Both axes get the same value, so the view keeps its shape.
            view.setScaleX(value);
            view.setScaleY(value);
        }
    };

    public static final Property<View, Float> ALPHA = View.ALPHA;

    public static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }
}
