/*
 * An empty Activity subclass that adds nothing to Activity.
 */
package com.dornerio.launcher3.ioslauncher;

import android.app.Activity;

public class FakeLauncher extends Activity {
}
