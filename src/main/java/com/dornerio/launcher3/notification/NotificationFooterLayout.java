/*
 * Lays out a popup footer of notification icons next to an overflow indicator. The constructor
 * sizes the icons from resources and spreads the spare width as start margins across five icons.
 * onFinishInflate must run before addIcon or removeIcon, because it looks up the row and overflow
 * views. mFooterItems tracks the items shown in the row, and removing the last icon notifies the
 * FooterContainer passed to setContainer.
 */
package com.dornerio.launcher3.notification;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iphone.ios15.launcher.R;

import app.launcher.LauncherPatterns;
import app.launcher.notification.FooterContainer;
import app.launcher.notification.NotificationItem;
import app.theme.ActionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Footer of a notification popup: a row of notification icons and an overflow view.
 */
public class NotificationFooterLayout extends FrameLayout {

    public static final Rect EMPTY_RECT = new Rect();

    public LinearLayout mIconRow;
    public View mOverflowIcon;
    public final boolean mIsRtl;
    public final int mPrimaryColor;
    public final List<NotificationItem> mFooterItems = new ArrayList<>();
    /**
     * Whether this list is empty decides the overflow visibility in removeIcon.
     */
    public final List<NotificationItem> mHiddenItems = new ArrayList<>();
    public FrameLayout.LayoutParams mIconLayoutParams;
    public FooterContainer footerContainer;

    public NotificationFooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        Resources res = getResources();
        mIsRtl = LauncherPatterns.isRtl(res);

        int iconSize = res.getDimensionPixelSize(R.dimen.notification_footer_icon_size);
        // This single LayoutParams object is reused for every icon added to the row.
        mIconLayoutParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        mIconLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        // Add some horizontal margin to space out the icons.
        int iconRowPadding = res.getDimensionPixelSize(R.dimen.notification_footer_icon_row_padding);
        int ellipsisWidth = res.getDimensionPixelSize(R.dimen.horizontal_ellipsis_offset) +
                res.getDimensionPixelSize(R.dimen.horizontal_ellipsis_size);
        int containerWidth = res.getDimensionPixelSize(R.dimen.bg_popup_item_width);
        // Space left after padding, the ellipsis and five icons. For example, a width of 240,
        // padding of 10, an ellipsis of 30 and icons of 30 give 240-10-30-150=50, so each margin
        // is 50/5=10. Integer division drops any remainder.
        int spaceLeft = containerWidth - iconRowPadding - ellipsisWidth - (5 * iconSize);
        int marginWidth = spaceLeft / 5;
        mIconLayoutParams.setMarginStart(marginWidth);

        mPrimaryColor = ActionUtils.getThemeColor(context, R.attr.popupColorPrimary);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mOverflowIcon = findViewById(R.id.overflow);
        mIconRow = findViewById(R.id.icon_row);
    }


    public void setContainer(FooterContainer container) {
        footerContainer = container;
    }

    public final View addIcon(NotificationItem item) {
        View iconView = new View(getContext());
        // The item supplies the drawable, given the popup primary theme color.
        iconView.setBackground(item.getIcon(getContext(), mPrimaryColor));
        // The item handles its own clicks. The tag links the view back to the item so removeIcon
        // can drop it from mFooterItems.
        iconView.setOnClickListener(item);
        iconView.setTag(item);
        mFooterItems.add(item);

        // Individual icons are hidden from accessibility services.
        iconView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        // Inserting at index 0 puts the newest icon first in the row.
        mIconRow.addView(iconView, 0, mIconLayoutParams);
        return iconView;
    }

    public final void removeIcon(View icon) {
        mIconRow.removeView(icon);
        // Removes the first item equal to the view's tag.
        mFooterItems.remove(icon.getTag());

        mOverflowIcon.setVisibility(mHiddenItems.isEmpty() ? GONE : VISIBLE);

        // With no container set, an empty row triggers no callback.
        if (mIconRow.getChildCount() == 0 && footerContainer != null) {
            footerContainer.onIconRowEmpty();
        }
    }


    public interface FooterCallback {
    }
}
