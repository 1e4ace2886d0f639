package app.widget.model;

import android.content.pm.PackageManager;

import app.launcher.BaseWidgetInfo;
import app.widget.util.LabelComparator;

/**
 * One widget of the widget sheet: its provider (with its size in cells) and label; sorts by label.
 */
public class WidgetItem implements Comparable<WidgetItem> {
    /**
     * One collator is shared by every item, so all items sort the same way.
     */
    public static final LabelComparator LABELS = new LabelComparator();
    public final BaseWidgetInfo widgetInfo;
    public final String label;

    public WidgetItem(BaseWidgetInfo info, PackageManager pm) {
        this.widgetInfo = info;
        // The label is read once here; a later locale change does not update it.
        this.label = info.getLabel(pm);
    }

    @Override
    public int compareTo(WidgetItem other) {
        return LABELS.compare(label, other.label);
    }
}
