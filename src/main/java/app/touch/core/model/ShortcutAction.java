package app.touch.core.model;

/**
 * One assistive-touch action: its type code (1000-1016 popup and system actions, 2000 an app,
 * 3000-3007 other actions), label, icon, toggle state and, for type 2000, the app's package.
 */
public class ShortcutAction {
    public int type;
    public String label;
    public int iconRes;
    public int state;
    public String packageName;

    public ShortcutAction(int type, String label, int iconRes) {
        this.type = type;
        this.label = label;
        this.iconRes = iconRes;
    }

    public ShortcutAction(int type, String label, int iconRes, int state) {
        this(type, label, iconRes);
        this.state = state;
    }

    /**
     * Two actions are the same when their types match and, for app shortcuts, their packages.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ShortcutAction)) {
            return false;
        }
        ShortcutAction other = (ShortcutAction) o;
        if (type != other.type) {
            return false;
        }
        // For app actions the package decides, and two without a package are equal; label, icon
        // and state never count.
        return type != 2000 || (packageName == null ? other.packageName == null : packageName.equals(other.packageName));
    }

    @Override
    public int hashCode() {
        // Agrees with equals: the package counts only for type 2000, so equal actions share a
        // hash.
        return type * 31 + (type == 2000 && packageName != null ? packageName.hashCode() : 0);
    }
}
