/*
 * Set-level listener for one item of a folder animation; it puts the item at its preview pose when
 * the set starts and clears all its transforms when the set ends.
 */
package app.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dornerio.launcher3.BubbleTextView;

public class PreviewItemAnimListener extends AnimatorListenerAdapter {
    public final FolderAnimationManager manager;

    public final BubbleTextView view;
    public final float startX, startY, startScale;

    public PreviewItemAnimListener(FolderAnimationManager folderAnimationManager,
                                   BubbleTextView icon, float x, float y, float startScale) {
        manager = folderAnimationManager;
        view = icon;
        startX = x;
        startY = y;
        this.startScale = startScale;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (manager.expanding) {
            view.setTranslationX(startX);
            view.setTranslationY(startY);
            view.setScaleX(startScale);
            view.setScaleY(startScale);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
