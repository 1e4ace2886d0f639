package app.launcher;

import com.iphone.ios15.launcher.R;

/**
 * Styleable attribute sets read by custom views.
 */
public class StyleableAttrs {
    /** [0] background alpha, [1] background colour, [2] corner scale, [3] corner mode. */
    public static final int[] roundedBackground = R.styleable.RoundedBackgroundView;
}
