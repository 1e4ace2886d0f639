package com.dornerio.launcher3;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iphone.ios15.launcher.R;

import app.ShortcutItem;
import app.launcher.Launcher;
import launcher.model.AppItem;
import launcher.touch.ItemClickHandler;
import launcher.touch.ItemLongClickHandler;

/**
 * An app icon with its label under it; jiggles in edit mode.
 */
public class BubbleTextView extends TextView {
    public int iconSize;
    public int longPressTimeout;
    public Drawable icon;
    /** The jiggle of edit mode; null when the icon is still. */
    public ObjectAnimator editAnimator;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Outside a Launcher context, or before its device profile exists, iconSize stays 0 and
        // setIcon uses the drawable's own width.
        Launcher launcher = context instanceof Launcher ? (Launcher) context : null;
        if (launcher != null && launcher.deviceProfile != null) {
            iconSize = launcher.deviceProfile.iconSizePx;
            setCompoundDrawablePadding(launcher.deviceProfile.iconDrawablePaddingPx);
        }
    }

    /** A shortcut's icon as the home pages and folders show it: a tap starts the app, a long press drags it. */
    public static BubbleTextView fromShortcutItem(ViewGroup parent, ShortcutItem item) {
        BubbleTextView icon = (BubbleTextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_apps_icon, parent, false);
        icon.applyFromShortcutItem(item);
        icon.setOnClickListener(ItemClickHandler::onClick);
        icon.setOnLongClickListener(ItemLongClickHandler.INSTANCE_WORKSPACE);
        return icon;
    }

    /** Shows an app of the app list; the view's tag is the app. */
    public void applyFromAppItem(AppItem item) {
        setTag(item);
        setText(item.title);
        // Wraps the app's bitmap in a new drawable on every call.
        setIcon(new BitmapDrawable(getResources(), item.icon));
    }

    /** Shows an app's title, as the header of its widgets in the widget sheet. */
    public void applyFromItem(app.widget.model.PackageItem item) {
        // Sets only the text; tag and icon keep what they were, so a recycled view needs reset
        // first.
        setText(item.title);
    }

    /** Shows a shortcut of the home screen or a folder; the view's tag is the shortcut. */
    public void applyFromShortcutItem(ShortcutItem item) {
        setTag(item);
        setText(item.title);
        setIcon(item.icon);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        if (icon != null) {
            // Square bounds: the profile's size, else the intrinsic width with a 1 px minimum, so
            // a drawable with no intrinsic width (-1) gets 1x1 instead of empty bounds.
            int size = iconSize > 0 ? iconSize : Math.max(icon.getIntrinsicWidth(), 1);
            icon.setBounds(0, 0, size, size);
        }
        // setCompoundDrawables draws with the bounds already set, which is why they are set first;
        // the icon sits above the text.
        setCompoundDrawables(null, icon, null, null);
    }

    public int getIconSize() {
        return iconSize;
    }

    public void setLongPressTimeout(int longPressTimeout) {
        this.longPressTimeout = longPressTimeout;
    }

    /** Clears what a recycled view showed, so that a new item can be applied. */
    public void reset() {
        stopEditAnimation();
        setTag(null);
        setText(null);
        setIcon(null);
    }

    /** Starts the edit-mode jiggle: a small endless rotation back and forth. */
    public void startEditAnimation() {
        // Calling again while jiggling keeps the running animator instead of starting a second
        // one.
        if (editAnimator != null) {
            return;
        }
        // Swings between -2 and 2 degrees, 120 ms each way, so a full swing back and forth takes
        // 240 ms.
        editAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, -2f, 2f);
        editAnimator.setDuration(120);
        editAnimator.setRepeatMode(ValueAnimator.REVERSE);
        editAnimator.setRepeatCount(ValueAnimator.INFINITE);
        editAnimator.start();
    }

    public void stopEditAnimation() {
        if (editAnimator != null) {
            editAnimator.cancel();
            editAnimator = null;
        }
        // Zeroed even with no animator, since cancel leaves the view at whatever angle it had
        // reached.
        setRotation(0f);
    }

    public boolean isEditing() {
        return editAnimator != null;
    }
}
