/*
 * Edit text that joins the launcher app store's listener list while attached to a window and
 * leaves it on detach, so its registration lasts only while it is attached. The launcher is looked
 * up once, from the constructor's context. Updates arrive at an empty callback.
 */
package com.dornerio.launcher.searchview;

import android.content.Context;
import android.util.AttributeSet;

import com.dornerio.launcher3.ExtendedEditText;

import app.launcher.Launcher;
import app.home.core.store.AppsStore;

public class SearchAppEditTextLayout extends ExtendedEditText implements AppsStore.AppsStoreListener {

    public final Launcher launcher;

    public SearchAppEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        launcher = Launcher.getLauncher(context);
    }

    @Override
    public void onAppsUpdated() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach adds this view to the store's listener list; the matching removal happens in
        // onDetachedFromWindow.
        launcher.appsContainer.getAppsStore().listeners.add(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        launcher.appsContainer.getAppsStore().listeners.remove(this);
    }
}
