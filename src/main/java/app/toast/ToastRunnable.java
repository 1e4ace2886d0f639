/*
 * Shows the long "application not found" toast for the given context when run.
 */
package app.toast;

import android.content.Context;
import android.widget.Toast;

import com.iphone.ios15.launcher.R;

public class ToastRunnable implements Runnable {

    public Context context;

    public ToastRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The message comes from a string resource, so it follows the device language.
        Toast toast = Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_LONG);
        toast.show();
    }
}
