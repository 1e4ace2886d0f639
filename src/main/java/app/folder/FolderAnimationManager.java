/*
 * Builds the AnimatorSet that morphs a folder between its icon preview and its open panel, and
 * serves both opening and closing. The constructor captures the folder, its paged content, its
 * icon and preview background, and loads the duration, the delay and three interpolators from
 * resources. createAnimator measures the icon in the drag layer, moves, scales and fades the whole
 * folder from the preview's spot, and adds a lift along Z. It then gives each visible item
 * translation and scale animators that start from that item's place in the icon's layout rule.
 * createFloatAnimator swaps start and end values when closing, so the same code plays the morph in
 * reverse.
 */
package app.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.util.Property;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.iphone.ios15.launcher.R;
import com.dornerio.launcher3.BubbleTextView;
import com.dornerio.launcher3.CellLayout;
import com.dornerio.launcher3.folder.Folder;
import com.dornerio.launcher3.folder.FolderIcon;
import com.dornerio.launcher3.folder.FolderPagedView;

import app.AnimUtils;
import app.launcher.Launcher;
import app.launcher.LauncherPatterns;
import app.ShortcutsAndWidgets;
import app.views.DragLayerFrame;

import java.util.List;

public class FolderAnimationManager {

    /**
     * Scratch object that computePosition fills for every item, so the loop allocates no params
     * per item.
     */
    public final PreviewItemParams tempParams = new PreviewItemParams(0,0,0,0);

    public Folder folder;
    public FolderPagedView folderPagedView;
    public FolderIcon folderIcon;
    /**
     * True when opening; it picks the direction of every animator made by createFloatAnimator.
     */
    public final boolean expanding;
    public final int duration;
    public final int folderDelay;
    public final TimeInterpolator openInterpolator;
    public final TimeInterpolator largeOpenInterpolator;
    public final TimeInterpolator closeInterpolator;
    public Context context;
    public PreviewBackground previewBackground;
    public Launcher launcher;


    public FolderAnimationManager(Folder folder, boolean isExpanding) {
        this.folder = folder;
        this.folderPagedView = folder.content;
        this.folderIcon = folder.folderIcon;
        this.previewBackground = this.folderIcon.previewBackground;
        this.context = folder.getContext();
        this.launcher = folder.launcher;
        this.expanding = isExpanding;

        Resources res = folderPagedView.getResources();
        duration = res.getInteger(R.integer.config_materialFolderExpandDuration);
        folderDelay = res.getInteger(R.integer.config_folderDelay);
        openInterpolator = AnimationUtils.loadInterpolator(context,
                R.interpolator.folder_interpolator);
        largeOpenInterpolator = AnimationUtils.loadInterpolator(context,
                R.interpolator.large_folder_preview_item_open_interpolator);
        closeInterpolator = AnimationUtils.loadInterpolator(context,
                R.interpolator.large_folder_preview_item_close_interpolator);
    }

    /**
     * Expects the icon to have at least one preview item, because get(0) below throws on an empty
     * list.
     */
    public AnimatorSet createAnimator() {
        Log.d("FolderAnimationManager", "dbgmark >>>>>>> getAnimator");

        DragLayerFrame.CellLayoutParams lp = (DragLayerFrame.CellLayoutParams) folder.getLayoutParams();


        FolderLayoutRule startRule = folderIcon.getLayoutRule();

        List<BubbleTextView> previewItems = folderIcon.getPreviewItems();

        // Measure the folder icon's bounds in the drag layer.
        final Rect folderBounds = new Rect();
        // The returned factor converts icon-local sizes into drag-layer pixels and scales the
        // preview sizes below.
        float scale = launcher.dragLayer.getDescendantRect(folderIcon, folderBounds);

        int scaledRadius = previewBackground.getScaledRadius();
        float scaledPreviewSize = scaledRadius * 2 * scale;

        // Scale of a preview item relative to the full-size folder item.
        float toSize = startRule.cellSize * (startRule.getIconScale());
        // Ratio of a preview cell's icon to a full-size folder icon, later multiplied into
        // drag-layer space; for example, a cell of 40 scaled by 0.5 against an icon of 80 gives
        // 0.25.
        float finalScale = toSize / previewItems.get(0).getIconSize();
        finalScale *= scale;

        // Opening starts the folder at the preview scale; closing starts at full size, and the
        // reversed animators shrink it.
        float startScale;
        if (this.expanding) {
            startScale = finalScale;
        } else {
            startScale = 1f;
        }
        folder.setScaleX(startScale);
        folder.setScaleY(startScale);
        folder.setPivotX(0);
        folder.setPivotY(0);
        folder.setAlpha(0f);

        // Shifts the start so the preview lines up with the icon; in RTL it is measured from the
        // scaled folder width minus the preview diameter.
        int rtlFix = (int) (toSize / 2);
        if (LauncherPatterns.isRtl(context.getResources())) {
            rtlFix = (int) (lp.width * finalScale - scaledPreviewSize - rtlFix);
        }

        int folderPaddingLeft = folder.getPaddingLeft();
        int scaledPaddingH = (int) ((folderPagedView.getPaddingLeft() + folderPaddingLeft) * finalScale);
        int folderPaddingTop = folder.getPaddingTop();
        int scaledPaddingV = (int) ((folderPagedView.getPaddingTop() + folderPaddingTop) * finalScale);

        // Start corner of the folder: the preview's offset within the icon, minus the scaled
        // paddings, so the folder's content lands on the preview.
        int folderStartX = previewBackground.getOffsetX() + folderBounds.left - scaledPaddingH - rtlFix;
        int folderStartY = previewBackground.getOffsetY() + folderBounds.top - scaledPaddingV;

        // Translations are relative to the folder's laid-out position, so the animators end at
        // zero.
        float tx = folderStartX - lp.x;
        float ty = folderStartY - lp.y;

        AnimatorSet animator = AnimUtils.createAnimatorSet();
        // Translate, scale and fade in the folder.
        Animator folderIconPreviewAnimation = createFloatAnimator(folder, View.TRANSLATION_X, tx, 0f);
        playAnimator(animator, folderIconPreviewAnimation);

        folderIconPreviewAnimation =  createFloatAnimator(folder, View.TRANSLATION_Y, ty, 0f);
        playAnimator(animator, folderIconPreviewAnimation);

        folderIconPreviewAnimation =  createFloatAnimator(folder, AnimUtils.SCALE, finalScale, 1f);
        playAnimator(animator, folderIconPreviewAnimation);

        folderIconPreviewAnimation =  createFloatAnimator(folder, AnimUtils.ALPHA, 0f, 1f);
        playAnimator(animator, folderIconPreviewAnimation);

        // Lift the folder along the Z axis.
        // The Z lift covers half the duration; when opening it starts after the first half, so
        // elevation returns at the end.
        final int halfDuration = duration / 2;
        // Starts one full elevation below rest; with a duration of 300 the lift runs 150, delayed
        // 150 when opening and undelayed when closing.
        Animator transZ = createFloatAnimator(folder, View.TRANSLATION_Z, -folder.getElevation(), 0f);
        transZ.setStartDelay(expanding ? halfDuration : 0);
        transZ.setDuration(halfDuration);
        animator.play(transZ);
        // Resets the folder's transforms after either direction, so a closed folder is not left
        // shrunk or offset.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                folder.setTranslationX(0);
                folder.setTranslationY(0);
                folder.setTranslationZ(0);
                folder.setScaleX(1f);
                folder.setScaleY(1f);
            }
        });

        // Only the folder-level animators exist at this point; the item animators added below keep
        // their own interpolator.
        for (Animator a : animator.getChildAnimations()) {
            a.setInterpolator(openInterpolator);
        }

        // Gap between the scaled radius and half the preview size, which the item positions add to
        // line up with the background.
        int radiusDiff = scaledRadius - previewBackground.previewSize / 2;
        // finalScale with the drag-layer factor removed, back in icon-local units.
        float itemScale = finalScale / scale;
        int previewOffsetX = rtlFix + radiusDiff;

        FolderLayoutRule endRule = folderIcon.getLayoutRule();

        // On the first page the preview items are animated; on any other page, that page's items
        // are.
        final boolean isOnFirstPage = folder.content.getCurrentPage() == 0;

        List<BubbleTextView> items;
        if (isOnFirstPage) {
            items = folderIcon.getPreviewItems();
        } else {
            items = folderIcon.getItemsOnPage(folder.content.getCurrentPage());
        }
        int itemCount = items.size();
        // On other pages the rule lays items out as if the page were full.
        int count = isOnFirstPage ? itemCount : FolderPagedView.ITEMS_PER_PAGE;
        // Folders holding more than one page get a separate interpolator for each direction.
        TimeInterpolator previewItemInterpolator = folder.getItemCount() > FolderPagedView.ITEMS_PER_PAGE ?
                (expanding ? largeOpenInterpolator : closeInterpolator) : openInterpolator;

        // Layout params are prepared through page 0's container, whichever page is showing.
        ShortcutsAndWidgets shortcutsAndWidgets = folderPagedView.getPageAt(0).getShortcutsAndWidgets();
        for (int i = 0; i < itemCount; i++) {

            BubbleTextView icon = items.get(i);
            CellLayout.CellParams iconLayoutParams = (CellLayout.CellParams) icon.getLayoutParams();
            // Locks the icon to its grid cell so that setupLp fills x and y, which the
            // translations below subtract.
            iconLayoutParams.lockedToGrid = true;
            shortcutsAndWidgets.setupLp(icon);

            final float XY_SCALE = endRule.getIconScale();
            float iconScale = endRule.cellSize * XY_SCALE / items.get(i).getIconSize();
            // Item scale relative to the folder's scale, so the item looks preview-sized inside
            // the scaled folder.
            float initialScale = iconScale / itemScale;

            if (expanding) {
                icon.setScaleX(initialScale);
                icon.setScaleY(initialScale);
            } else {
                icon.setScaleX(1f);
                icon.setScaleY(1f);
            }


            // Gets where item i sits inside the icon preview, reusing tempParams.
            PreviewItemParams pos = endRule.computePosition(i, count, tempParams);
            // Half the scaled padding around the icon inside its cell, removed so the icon, not
            // the cell, is centered.
            int centeredOffset = (int) ((iconLayoutParams.width - icon.getIconSize()) * iconScale) / 2;
            int previewPosX = (int) ((pos.transX - centeredOffset + previewOffsetX) / itemScale);
            int previewPosY = (int) ((pos.transY + radiusDiff) / itemScale);

            // Offsets from the item's grid spot to its preview spot, which the animators tween to
            // zero.
            final float x = previewPosX - iconLayoutParams.x;
            final float y = previewPosY - iconLayoutParams.y;

            Animator anim = createFloatAnimator(icon, View.TRANSLATION_X, x, 0f);

            anim.setInterpolator(previewItemInterpolator);
            playAnimator(animator, anim);

            Animator animY = createFloatAnimator(icon, View.TRANSLATION_Y, y, 0f);
            animY.setInterpolator(previewItemInterpolator);
            playAnimator(animator, animY);

            Animator animScale = createFloatAnimator(icon, AnimUtils.SCALE, initialScale, 1f);
            animScale.setInterpolator(previewItemInterpolator);
            playAnimator(animator, animScale);

            // Example with a duration of 300 and a delay of 50: opening starts items at 50 and
            // runs them 250; closing does not delay them and runs them 200.
            if (folder.getItemCount() > FolderPagedView.ITEMS_PER_PAGE) {
                // Large folders delay the item animations when opening and shorten them by the offset.
                int offset = expanding ? folderDelay : 2 * folderDelay;
                if (expanding) {
                    anim.setStartDelay(offset);
                    animY.setStartDelay(offset);
                    animScale.setStartDelay(offset);
                }
                anim.setDuration(anim.getDuration() - offset);
                animY.setDuration(animY.getDuration() - offset);
                animScale.setDuration(animScale.getDuration() - offset);
            }

            // One listener per item, added to the set, so it fires when the whole set starts and
            // ends.
            animator.addListener(new PreviewItemAnimListener(this,
                    icon, x, y, initialScale));
        }

        return animator;
    }


    /**
     * Gives every animator the full duration, overwriting any duration set earlier; the
     * large-folder shortening therefore happens after this call.
     */
    public final void playAnimator(AnimatorSet animatorSet, Animator animator) {
        long delay = animator.getStartDelay();

                animator.setStartDelay(delay);
                animator.setDuration(duration);
                animatorSet.play(animator);

    }

    /**
     * When closing, the animator runs from end back to start, so the caller always passes the
     * open-folder value as end.
     */
    public final Animator createFloatAnimator(View view, Property property, float start, float end) {
        return (this.expanding ? ObjectAnimator.ofFloat(view, property, start, end) : ObjectAnimator.ofFloat(view, property, end, start));
    }
}
