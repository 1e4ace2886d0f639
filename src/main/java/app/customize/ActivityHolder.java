/*
 * Wraps one Activity in a public, mutable field that the dialog listeners share.
 */
package app.customize;

import android.app.Activity;

public class ActivityHolder {
    public Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
