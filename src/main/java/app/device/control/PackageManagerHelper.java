/*
 * Keeps the given context and its PackageManager, fetched once at construction, as public fields.
 */
package app.device.control;

import android.content.Context;

public class PackageManagerHelper {

    public Context context;

    public android.content.pm.PackageManager packageManager = null;

    public PackageManagerHelper(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
    }
}
