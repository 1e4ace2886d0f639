package com.dornerio.assistivetouch.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * Accessibility service that performs the system's global actions (back, home, recents,
 * notifications, quick settings, power dialog) for the assistive-touch popup. The user enables it
 * in the system's accessibility settings.
 */
public class GlobalActionService extends AccessibilityService {
    /** The connected service, or null while the user has not enabled it. */
    public static GlobalActionService instance;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // Set only once the user has enabled the service, so callers must check for null before
        // asking for a global action.
        instance = this;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        // Cleared only if it still points at this instance, so an older instance ending cannot
        // wipe out a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
