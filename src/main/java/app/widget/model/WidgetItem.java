package app.widget.model;

import android.content.pm.PackageManager;

import app.launcher.BaseWidgetInfo;
import app.widget.util.LabelComparator;

/**
 * One widget of the widget sheet: its provider, label and size in cells; sorts by label.
 */
public class WidgetItem implements Comparable<WidgetItem> {
    public static final LabelComparator LABELS = new LabelComparator();
    public final BaseWidgetInfo widgetInfo;
    public final String label;
    public final int spanX, spanY;

    public WidgetItem(BaseWidgetInfo info, PackageManager pm) {
        this.widgetInfo = info;
        this.label = info.getLabel(pm);
        this.spanX = info.spanX;
        this.spanY = info.spanY;
    }

    @Override
    public int compareTo(WidgetItem other) {
        return LABELS.compare(label, other.label);
    }
}
