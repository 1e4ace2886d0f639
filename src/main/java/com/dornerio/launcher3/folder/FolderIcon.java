/*
 * Builds a home-screen folder tile and draws its preview. fromXml inflates the icon and its
 * Folder, binds both to one FolderInfo, and wires a tap to open the folder and a long press to the
 * workspace handler. onLayout centres the preview square and the name label vertically and sizes
 * previewBackground and layoutRule from that square. dispatchDraw then paints the background and
 * up to ITEMS_PER_PAGE item drawables, placed by layoutRule, before drawing the child views.
 * Content queries and drops are passed through to the folder's paged view.
 */
package com.dornerio.launcher3.folder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dornerio.launcher3.BubbleTextView;
import com.dornerio.launcher3.CellLayout;
import com.iphone.ios15.launcher.R;

import app.FolderInfo;
import app.ShortcutItem;
import app.folder.FolderLayoutRule;
import app.folder.PreviewBackground;
import app.folder.PreviewItemParams;
import app.launcher.Launcher;
import launcher.touch.ItemLongClickHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder on the home screen: a rounded square showing its first nine apps small on a 3x3
 * grid, with the folder's name under it. A tap opens the folder.
 */
public class FolderIcon extends FrameLayout {
    /**
     * Created in fromXml. dispatchDraw skips the whole preview while its previewSize is not
     * positive.
     */
    public PreviewBackground previewBackground;
    public final FolderLayoutRule layoutRule = new FolderLayoutRule();
    public Folder folder;
    public FolderInfo info;
    public Launcher launcher;
    public TextView folderName;
    public int iconSize;
    /**
     * Passed to computePosition on each draw instead of a new object.
     */
    private final PreviewItemParams params = new PreviewItemParams(0, 0, 0, 0);

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public static FolderIcon fromXml(Launcher launcher, ViewGroup parent, FolderInfo info) {
        LayoutInflater inflater = LayoutInflater.from(launcher);
        // Inflated without attaching, so the caller adds the icon to its page.
        FolderIcon icon = (FolderIcon) inflater.inflate(R.layout.folder_icon, parent, false);
        icon.launcher = launcher;
        icon.info = info;
        icon.setTag(info);
        icon.iconSize = launcher.deviceProfile.iconSizePx;
        icon.previewBackground = new PreviewBackground(launcher.getResources().getColor(R.color.folder_preview_background, null));
        icon.folderName = icon.findViewById(R.id.folder_icon_name);
        icon.setTitle(info.title);
        // The folder is inflated against the drag layer for its layout params but not attached;
        // open adds it.
        Folder folder = (Folder) inflater.inflate(R.layout.user_folder, launcher.dragLayer, false);
        folder.bind(info, icon);
        icon.folder = folder;
        icon.setOnClickListener(v -> icon.folder.open());
        icon.setOnLongClickListener(ItemLongClickHandler.INSTANCE_WORKSPACE);
        return icon;
    }

    public void setTitle(CharSequence title) {
        folderName.setText(title);
        setContentDescription(title);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = bottom - top;
        // The padding is 0 until a launcher is set.
        int drawablePadding = launcher == null ? 0 : launcher.deviceProfile.iconDrawablePaddingPx;
        int labelHeight = folderName.getMeasuredHeight();
        int size = Math.min(iconSize, right - left);
        // For example, with a height of 300, size 150, padding 10 and a label of 40: (300 - 150 -
        // 10 - 40) / 2 = 55, so the label spans 215 to 255. The value is clamped to 0 when the
        // content is taller.
        int topPadding = Math.max(0, (height - size - drawablePadding - labelHeight) / 2);
        // The children are laid out first, then the label is moved below the preview square.
        super.onLayout(changed, left, top, right, bottom);
        folderName.layout(0, topPadding + size + drawablePadding, right - left,
                topPadding + size + drawablePadding + labelHeight);
        previewBackground.setup(right - left, size, topPadding);
        layoutRule.width = size;
        layoutRule.cellSize = size;
        layoutRule.iconSize = 1.1f;
        // The gap is 6% of the square, for example 9 px for a 150 px square.
        layoutRule.gap = size * 0.06f;
    }

    public FolderLayoutRule getLayoutRule() {
        return layoutRule;
    }

    /** The views of the folder's first page, which the preview shows. */
    public List<BubbleTextView> getPreviewItems() {
        return getItemsOnPage(0);
    }

    public List<BubbleTextView> getItemsOnPage(int page) {
        List<BubbleTextView> items = new ArrayList<>();
        // A page index past the folder's last page gives an empty list.
        if (page >= folder.content.getChildCount()) {
            return items;
        }
        CellLayout layout = folder.content.getPageAt(page);
        // Scans row by row, so the list is in rank order; cells that are not BubbleTextViews are
        // skipped.
        for (int y = 0; y < FolderPagedView.ROWS; y++) {
            for (int x = 0; x < FolderPagedView.COLUMNS; x++) {
                View v = layout.getChildAt(x, y);
                if (v instanceof BubbleTextView) {
                    items.add((BubbleTextView) v);
                }
            }
        }
        return items;
    }

    /** Adds an app dropped on the icon at the folder's end. */
    public void onDrop(ShortcutItem item) {
        // The rank is the count before the add. For example, with 4 items the new item gets rank
        // 4; info then holds 5, so count - 1 gives the view the same rank 4.
        folder.info.add(item, folder.getItemCount());
        folder.content.addViewForRank(folder.content.createNewView(item), item, folder.getItemCount() - 1);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (previewBackground.previewSize > 0) {
            previewBackground.drawBackground(canvas);
            // No more than ITEMS_PER_PAGE (9) items are drawn.
            int count = Math.min(info.contents.size(), FolderPagedView.ITEMS_PER_PAGE);
            for (int i = 0; i < count; i++) {
                Drawable d = info.contents.get(i).icon;
                // An item without a drawable is skipped but still keeps its slot index i.
                if (d == null) {
                    continue;
                }
                PreviewItemParams p = layoutRule.computePosition(i, count, params);
                float size = layoutRule.cellSize * p.scale;
                if (d.getBounds().isEmpty()) {
                    // Empty bounds get an iconSize square so the scale below never divides by
                    // zero.
                    d.setBounds(0, 0, iconSize, iconSize);
                }
                canvas.save();
                canvas.translate(previewBackground.getOffsetX() + p.transX, previewBackground.getOffsetY() + p.transY);
                // Scales the drawable's bounds to cellSize times p.scale; for example, with a
                // cellSize of 150 and a scale of 0.3, a 150 px drawable is drawn at 45 px.
                canvas.scale(size / d.getBounds().width(), size / d.getBounds().height());
                d.draw(canvas);
                canvas.restore();
            }
        }
        // The children, including the label, are drawn after and so appear over the preview.
        super.dispatchDraw(canvas);
    }
}
