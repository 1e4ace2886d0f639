package app.widget.host;

import app.widget.model.PackageItem;
import app.widget.model.WidgetItem;

import java.util.ArrayList;

/**
 * One row of the widget sheet: an app and its widgets.
 */
public class WidgetSectionEntry {
    public final PackageItem packageItem;
    /**
     * Starts empty and is filled after the entry is made.
     */
    public final ArrayList<WidgetItem> widgets = new ArrayList<>();

    public WidgetSectionEntry(PackageItem packageItem) {
        this.packageItem = packageItem;
    }
}
