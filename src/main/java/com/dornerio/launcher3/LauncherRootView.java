package com.dornerio.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of the launcher's layout (id launcher), holding the drag layer and the workspace.
 */
public class LauncherRootView extends FrameLayout {
    /**
     * The only constructor takes attributes, so the view is built from layout XML.
     */
    public LauncherRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
