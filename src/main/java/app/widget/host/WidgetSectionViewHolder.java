/*
 * Row holder for a widget section: keeps the container that takes widget cells and dividers, and
 * the section's label view.
 */
package app.widget.host;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;
import com.dornerio.launcher3.BubbleTextView;

public class WidgetSectionViewHolder extends RecyclerView.ViewHolder {
    public final ViewGroup cellContainer;
    public final BubbleTextView sectionLabel;

    public WidgetSectionViewHolder(final ViewGroup viewGroup) {
        super(viewGroup);
        this.cellContainer = viewGroup.findViewById(R.id.widgets_cell_list);
        this.sectionLabel = viewGroup.findViewById(R.id.section);
        // Clearing the delegate leaves the label with the platform's default accessibility
        // handling.
        this.sectionLabel.setAccessibilityDelegate(null);
    }
}
