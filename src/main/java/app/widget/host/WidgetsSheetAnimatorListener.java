/*
 * When the sheet's animation ends, unfreezes the RecyclerView layout and switches visible widget
 * cells back to immediate bitmap application.
 */
package app.widget.host;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dornerio.launcher3.widget.WidgetsFullSheet;

public class WidgetsSheetAnimatorListener extends AnimatorListenerAdapter {
    public final WidgetsFullSheet sheet;

    public void onAnimationEnd(final Animator animator) {
        sheet.recyclerView.setLayoutFrozen(false);
        sheet.adapter.setApplyBitmapDeferred(false, sheet.recyclerView);
        // Removes itself so it runs once per animation it was added to.
        sheet.animator.removeListener(this);
    }
    public WidgetsSheetAnimatorListener(final WidgetsFullSheet widgetsFullSheet) {
        this.sheet = widgetsFullSheet;
    }
}
