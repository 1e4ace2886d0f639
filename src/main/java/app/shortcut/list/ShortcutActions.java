/*
 * Declares the fixed set of shortcut actions as shared static instances, each built from a numeric
 * id, a display label and a drawable resource. The ids fall in two groups, 1000 to 1016 and 3000
 * to 3007, and none repeats among the 25 entries. Seven entries pass a fourth integer argument (0,
 * 1 or 2), and the rest use the three-argument constructor. The fields are public and not final,
 * so reassigning one changes it for every reader.
 */
package app.shortcut.list;

import com.iphone.ios15.launcher.R;

import app.touch.core.model.ShortcutAction;

public class ShortcutActions {

    /**
     * Carries an empty label, as do both back entries below.
     */
    public static ShortcutAction addAction = new ShortcutAction(1013, "", R.drawable.action_add);
    public static ShortcutAction airplaneMode = new ShortcutAction(1006, "Airplane", R.drawable.airplane_list, 1);
    public static ShortcutAction apps = new ShortcutAction(3007, "Apps", R.drawable.ic_apps_white_36dp);
    public static ShortcutAction back = new ShortcutAction(3005, "Back", R.drawable.ic_arrow_back_white);
    public static ShortcutAction bluetooth = new ShortcutAction(1007, "Bluetooth", R.drawable.bluetooth_list, 1);
    /**
     * Shares its icon with emptyBackAlt; only the id, 1014 against 1011, tells the two apart.
     */
    public static ShortcutAction emptyBack = new ShortcutAction(1014, "", R.drawable.ic_back_new);
    public static ShortcutAction emptyBackAlt = new ShortcutAction(1011, "", R.drawable.ic_back_new);
    public static ShortcutAction favourite = new ShortcutAction(1003, "Favourite", R.drawable.ic_star_white);
    public static ShortcutAction flashlight = new ShortcutAction(1010, "Flashlight", R.drawable.flashlight_list, 0);
    public static ShortcutAction home = new ShortcutAction(1000, "Home", R.drawable.ic_home_white);
    public static ShortcutAction location = new ShortcutAction(1004, "Location", R.drawable.location_list, 1);
    public static ShortcutAction lock = new ShortcutAction(1002, "Lock", R.drawable.ic_screen_lock_portrait_white);
    public static ShortcutAction phoneBoost = new ShortcutAction(1009, "Phone Boost", R.drawable.ic_clear_ram);
    public static ShortcutAction quickSettings = new ShortcutAction(3002, "Quick Settings", R.drawable.ic_tune_white_36dp);
    public static ShortcutAction recent = new ShortcutAction(3001, "Recent", R.drawable.ic_recent_white);
    /**
     * Its fourth argument is 1, like wifi, bluetooth, location and airplaneMode; flashlight passes
     * 0 and ringer passes 2.
     */
    public static ShortcutAction autoRotate = new ShortcutAction(1008, "Auto Rote", R.drawable.rote_list, 1);
    /**
     * Uses the same icon as lock; likewise, setting and powerDialog share one icon.
     */
    public static ShortcutAction screenshot = new ShortcutAction(3000, "Screenshot", R.drawable.ic_screen_lock_portrait_white);
    public static ShortcutAction setting = new ShortcutAction(1001, "Setting", R.drawable.ic_power_settings_new_white_36dp);
    public static ShortcutAction volumeDown = new ShortcutAction(1016, "Volume Down", R.drawable.ic_volume_down_white);
    public static ShortcutAction volumeUp = new ShortcutAction(1015, "Volume Up", R.drawable.ic_volume_up_white);
    public static ShortcutAction wifi = new ShortcutAction(1005, "Wi-Fi", R.drawable.wifi_list, 1);
    public static ShortcutAction ringer = new ShortcutAction(1012, "Ringer", R.drawable.ringer_list, 2);
    public static ShortcutAction notifications = new ShortcutAction(3003, "Notifications", R.drawable.ic_notifications_white);
    public static ShortcutAction powerDialog = new ShortcutAction(3004, "Power", R.drawable.ic_power_settings_new_white_36dp);
    public static ShortcutAction dataUsage = new ShortcutAction(3006, "Data Usage", R.drawable.ic_data_usage_white);
}
