package app.widget.model;

/**
 * The app a group of widgets in the widget sheet belongs to: its package and title.
 */
public class PackageItem {
    /**
     * Both fields are set once and never change.
     */
    public final String packageName;
    public final CharSequence title;

    public PackageItem(String packageName, CharSequence title) {
        this.packageName = packageName;
        this.title = title;
    }
}
