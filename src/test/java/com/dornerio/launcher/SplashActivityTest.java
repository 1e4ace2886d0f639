/*
 * Drives the splash screen under Robolectric. The first test starts StubServer and builds the
 * splash activity. It then polls until the remote config fills the static AppConfig fields, and
 * checks that the splash hands off to the settings screen, whose assistive-touch row is visible.
 * The second test feeds an empty JSON object straight to SplashConfigListener and counts how often
 * the splash's placeholder task runs.
 */
package com.dornerio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dornerio.launcher.views.SettingsView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.launcher.SplashConfigListener;
import app.theme.AppConfig;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashStoresRemoteConfigThenOpensSettings() throws Exception {
        StubServer.start();
        // Clearing the static field first makes the polling loop wait for this run's config rather
        // than a value left by an earlier test.
        AppConfig.networkType = "";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls at most 400 times, about 20 seconds of real sleep, since the response may arrive
        // on another thread. Each pass also runs main-looper work due within 10 ms, so posted
        // callbacks can write the config.
        for (int i = 0; i < 400 && AppConfig.networkType.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals("applovin", AppConfig.networkType);
        assertEquals("stub-max-native", AppConfig.applovinNative);

        // Advancing the looper clock eight seconds lets the splash's delayed hand-off to the next
        // activity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        SettingsView rows = find(settings.getWindow().getDecorView(), SettingsView.class);
        assertNotNull(rows);
        assertEquals(View.VISIBLE, rows.assistiveTouchItem.getVisibility());
    }

    @Test
    public void configWithoutAKeyContinuesTheSplashOnce() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        // A one-element array lets the lambda bump a counter, because locals captured by a lambda
        // must be effectively final.
        int[] runs = {0};
        splash.placeholderTask = () -> runs[0]++;
        new SplashConfigListener(splash).onResponse(new JSONObject());
        // Two seconds of looper time covers any delayed continuation; the expected count of
        // exactly one checks that the task is not run twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, runs[0]);
    }

    /**
     * Depth-first search of the view tree that returns the first view of the given type, or null
     * when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
