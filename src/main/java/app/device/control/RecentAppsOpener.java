/*
 * Shows the recent-apps screen by trying two routes in turn, and tells the user with a toast when
 * neither works. First it starts the system UI recents activity by explicit component. If that
 * throws, it reaches the status bar service through reflection and calls its toggleRecentApps
 * method. The local shown flag records whether either route succeeded and gates each later step.
 */
package app.device.control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.iphone.ios15.launcher.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RecentAppsOpener {

    public Context context;

    public void openRecentApps() {
        boolean shown = false;

        try {
            Intent i = new Intent("com.android.systemui.recent.action.TOGGLE_RECENTS");
            i.setComponent(new ComponentName("com.android.systemui", "com.android.systemui.recent.RecentsActivity"));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any exception here, such as no matching activity, is logged and leads to the
            // reflective route.
            context.startActivity(i);
            shown = true;
        } catch (Exception e) {
            Log.d("HomePressController", "devlog 111 >> " + e.getMessage());
        }

        if (!shown) {
            // Fall back to the status bar service through reflection
            try {
                IBinder serviceBinder = (IBinder) Class.forName("android.os.ServiceManager")
                        .getMethod("getService", String.class)
                        .invoke(null, "statusbar");

                // The binder's interface descriptor names the service interface class; the static
                // asInterface of that class's first nested class then wraps the binder in a
                // callable object.
                Class<?> statusbarClazz = Class.forName(serviceBinder.getInterfaceDescriptor());
                Object statusbarObject = statusbarClazz.getClasses()[0]
                        .getMethod("asInterface", IBinder.class)
                        .invoke(null, serviceBinder);

                Method toggleRecentApps = statusbarClazz.getMethod("toggleRecentApps");
                toggleRecentApps.setAccessible(true);
                toggleRecentApps.invoke(statusbarObject);
                shown = true;

            } catch (InvocationTargetException | NoSuchMethodException | RemoteException | IllegalAccessException | ClassNotFoundException e) {
                Log.d("HomePressController", "devlog 111 >> " + e.getMessage());
            }

            if (!shown) {
                // Reached only when both routes failed.
                Toast.makeText(context, context.getString(R.string.device_not_support), Toast.LENGTH_LONG).show();
            }
        }
    }

    public RecentAppsOpener(Context context) {
        this.context = context;
    }
}
