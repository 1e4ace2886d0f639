/*
 * Binds one row per WidgetSectionEntry: a label taken from the entry's packageItem and a container
 * of WidgetCells with dividers between them. Rows reuse their children across binds: missing cells
 * and dividers are inflated and appended, and extras are hidden. Recycling wipes previews and
 * cancels pending preview loads. The bitmapDeferred flag reaches cells on each bind and, through
 * setApplyBitmapDeferred, cells already on screen. WidgetSectionComparator orders entries by their
 * package title.
 */
package app.widget.host;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;
import com.dornerio.launcher3.widget.WidgetCell;
import com.dornerio.launcher3.widget.WidgetImageView;

import app.IconCache;
import app.widget.ModelBinding;
import app.widget.model.WidgetItem;
import app.widget.util.LabelComparator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class WidgetsListAdapter extends RecyclerView.Adapter<WidgetSectionViewHolder> {
    public final WidgetSectionHolder binder;
    public final View.OnClickListener clickListener;
    public final View.OnLongClickListener longClickListener;
    public final IconCache iconCache;
    public final LayoutInflater inflater;
    public final int sectionIndent;
    public boolean bitmapDeferred;
    /**
     * One entry per row, read by position in onBindViewHolder.
     */
    public ArrayList<WidgetSectionEntry> sections = new ArrayList<WidgetSectionEntry>();

    public WidgetsListAdapter(final Context context, final LayoutInflater inflater, final IconCache iconCache, final ModelBinding binding, final View.OnClickListener clickListener, final View.OnLongClickListener longClickListener) {
        this.inflater = inflater;
        this.iconCache = iconCache;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.sectionIndent = context.getResources().getDimensionPixelSize(R.dimen.widget_section_indent);
        this.binder = new WidgetSectionHolder(binding, this);
    }

    /**
     * The id is just the position, so it belongs to the slot, not to the section shown in it.
     */
    public long getItemId(final int position) {
        return position;
    }

    public int getItemCount() {
        return this.sections.size();
    }

    public WidgetSectionViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        final ViewGroup rowView = (ViewGroup) this.inflater.inflate(R.layout.widgets_list_row_view, viewGroup, false);
        // Start padding is the section indent from resources; end padding is 1 px.
        rowView.findViewById(R.id.widgets_cell_list).setPaddingRelative(this.sectionIndent, 0, 1, 0);
        return new WidgetSectionViewHolder(rowView);
    }

    /**
     * Returning true lets RecyclerView reuse the holder even when its views still hold transient
     * state, such as a running animation.
     */
    public boolean onFailedToRecycleView(final WidgetSectionViewHolder widgetSectionViewHolder) {
        return true;
    }

    public void onBindViewHolder(final WidgetSectionViewHolder widgetSectionViewHolder, final int position) {
        final WidgetSectionEntry entry = this.sections.get(position);
        final List widgets = entry.widgets;
        final ViewGroup cellContainer = widgetSectionViewHolder.cellContainer;
        // Cells sit at even indexes, with a divider between each pair.
        final int cellCount = widgets.size() + Math.max(0, widgets.size() - 1);
        final int childCount = cellContainer.getChildCount();
        // Only the missing tail is built, starting at the current child count, and odd indexes get
        // dividers. Example: 3 children and 5 needed gives a divider at 3 and a cell at 4. The
        // two-argument inflate attaches the divider itself, while the cell is inflated detached so
        // listeners can be set first.
        for (int i = childCount; i < cellCount; ++i) {
            if ((i & 0x1) == 0x1) {
                this.inflater.inflate(R.layout.widget_list_divider, cellContainer);
            } else {
                final WidgetCell widgetCell = (WidgetCell) this.inflater.inflate(R.layout.widget_cell, cellContainer, false);
                widgetCell.setOnClickListener(this.clickListener);
                widgetCell.setOnLongClickListener(this.longClickListener);
                cellContainer.addView(widgetCell);
            }
        }
        // Surplus children are hidden, not removed, so a later bind to a bigger section can reuse
        // them; the loop below makes needed ones visible again.
        for (int j = cellCount; j < childCount; ++j) {
            cellContainer.getChildAt(j).setVisibility(View.GONE);
        }
        widgetSectionViewHolder.sectionLabel.applyFromItem(entry.packageItem);
        for (int k = 0; k < widgets.size(); ++k) {
            // Cell k sits at index 2k, and the divider before it at 2k - 1.
            final WidgetCell cell = (WidgetCell) cellContainer.getChildAt(k * 2);
            cell.applyItem((WidgetItem) widgets.get(k), this.iconCache);
            cell.setApplyBitmapDeferred(this.bitmapDeferred);
            cell.ensurePreview();
            cell.setVisibility(View.VISIBLE);
            if (k > 0) {
                cellContainer.getChildAt(k * 2 - 1).setVisibility(View.VISIBLE);
            }
        }
    }

    public void onViewRecycled(final WidgetSectionViewHolder widgetSectionViewHolder) {
        final ViewGroup cellContainer = widgetSectionViewHolder.cellContainer;
        // Steps by two so only cell slots are visited, hidden ones included; dividers sit at odd
        // indexes.
        for (int i = 0; i < cellContainer.getChildCount(); i += 2) {
            final WidgetCell widgetCell = (WidgetCell) cellContainer.getChildAt(i);
            widgetCell.previewImage.animate().cancel();
            final WidgetImageView preview = widgetCell.previewImage;
            // Bitmap and badge are dropped, and the view redrawn, so a reused cell does not show
            // the previous widget's preview.
            preview.bitmap = null;
            preview.badge = null;
            preview.invalidate();
            widgetCell.nameText.setText(null);
            widgetCell.dimensionsText.setText(null);
            // A pending preview load is cancelled and forgotten so it cannot land on the cell
            // after reuse.
            if (widgetCell.previewLoadSignal != null) {
                widgetCell.previewLoadSignal.cancel();
                widgetCell.previewLoadSignal = null;
            }
        }
    }

    public void setApplyBitmapDeferred(final boolean deferred, final RecyclerView recyclerView) {
        // Stored for later binds, then pushed to every cell already inside the visible rows;
        // dividers are skipped by the instanceof check.
        this.bitmapDeferred = deferred;
        int childCount = recyclerView.getChildCount();
        while (--childCount >= 0) {
            final WidgetSectionViewHolder widgetSectionViewHolder = (WidgetSectionViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(childCount));
            int cellChildCount = widgetSectionViewHolder.cellContainer.getChildCount();
            while (--cellChildCount >= 0) {
                final View child = widgetSectionViewHolder.cellContainer.getChildAt(cellChildCount);
                if (child instanceof WidgetCell) {
                    ((WidgetCell) child).setApplyBitmapDeferred(this.bitmapDeferred);
                }
            }
        }
    }

    /**
     * Orders sections by their packageItem title strings, using LabelComparator.
     */
    public static class WidgetSectionComparator implements Comparator<WidgetSectionEntry> {
        public final LabelComparator collator;

        public WidgetSectionComparator() {
            this.collator = new LabelComparator();
        }

        @Override
        public int compare(final WidgetSectionEntry entry1, final WidgetSectionEntry entry2) {
            return this.collator.compare(entry1.packageItem.title.toString(), entry2.packageItem.title.toString());
        }
    }
}
