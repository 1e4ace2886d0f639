package launcher.model;

import android.graphics.Bitmap;

/**
 * A launchable app: its label, icon and component.
 */
public class AppItem {
    public String label;
    /** The flattened ComponentName of the app's launch activity. */
    public String componentName;
    public Bitmap icon;
    /** The label shown under the icon. */
    public CharSequence title;

    public AppItem(String label, String componentName, Bitmap icon) {
        this.label = label;
        this.componentName = componentName;
        this.icon = icon;
        // The title starts as the label.
        this.title = label;
    }
}
