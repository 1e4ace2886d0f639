/* Stand-in for the OneSignal push SDK (not served here): keeps the context and app id; no push service. */
package com.onesignal;

import android.content.Context;

/**
 * Push notifications: started with a context and an app id.
 */
public class OneSignal {
    private static Context appContext;
    private static String appId;

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String id) {
        appId = id;
    }
}
