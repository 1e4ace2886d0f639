/*
 * Builds, places and removes a notification popup anchored to a launcher icon inside the drag
 * layer. showForIcon reads the package's notifications from NotificationListener and closes any
 * other popup. It inflates the layout, where onFinishInflate finds the header and the footer, then
 * fills the footer. Finally it measures the popup and places it above the icon, or below the icon
 * when there is no room above. The launcher field is set only by showForIcon and is used by close,
 * so a popup has to come from showForIcon before close can work.
 */
package app.launcher.notification;

import android.content.Context;
import android.graphics.Rect;
import android.service.notification.StatusBarNotification;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dornerio.launcher3.notification.NotificationFooterLayout;
import com.iphone.ios15.launcher.R;

import app.FloatingView;
import app.launcher.Launcher;
import app.views.DragLayerFrame;

import java.util.List;

/**
 * The popup a long-press shows over an app's icon when the app has notifications: a header with
 * their count and a footer with their icons.
 */
public class FooterContainer extends FloatingView {
    /** Icons the footer shows; the others wait behind the overflow view. */
    public static final int MAX_FOOTER_ICONS = 5;

    /**
     * Header and footer are null until onFinishInflate has run.
     */
    public TextView header;
    public NotificationFooterLayout footer;
    public Launcher launcher;

    public FooterContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(R.id.notification_header);
        footer = findViewById(R.id.notification_footer);
    }

    /**
     * Shows the popup over icon for the package's notifications; returns null when it has none.
     */
    public static FooterContainer showForIcon(Launcher launcher, View icon, String packageName) {
        List<StatusBarNotification> list = NotificationListener.getNotificationsFor(packageName);
        if (list.isEmpty()) {
            return null;
        }
        // Any other open popup is closed without animation first, so at most one is shown.
        FloatingView.closeOpenViews(launcher, false, TYPE_POPUP);
        FooterContainer popup = (FooterContainer) LayoutInflater.from(launcher)
                .inflate(R.layout.notification_popup, launcher.dragLayer, false);
        popup.launcher = launcher;
        // The count both chooses the plural form and fills the number in the text.
        popup.header.setText(launcher.getResources().getQuantityString(
                R.plurals.notification_count, list.size(), list.size()));
        popup.footer.setContainer(popup);
        // Items beyond the limit go to mHiddenItems, so 7 notifications give 5 icons, 2 hidden
        // items and a visible overflow icon.
        for (int i = 0; i < list.size(); i++) {
            NotificationItem item = new NotificationItem(list.get(i));
            if (i < MAX_FOOTER_ICONS) {
                popup.footer.addIcon(item);
            } else {
                popup.footer.mHiddenItems.add(item);
            }
        }
        popup.footer.mOverflowIcon.setVisibility(popup.footer.mHiddenItems.isEmpty() ? GONE : VISIBLE);

        Rect bounds = new Rect();
        launcher.dragLayer.getDescendantRect(icon, bounds);
        int width = launcher.getResources().getDimensionPixelSize(R.dimen.bg_popup_item_width);
        // The width is exact and the height unspecified, so the measured height is the popup's
        // natural height, which is needed before choosing between above and below.
        popup.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        DragLayerFrame.CellLayoutParams lp = new DragLayerFrame.CellLayoutParams(width, popup.getMeasuredHeight());
        // Centres the popup on the icon and clamps it into the drag layer. With width 300 and an
        // icon centred at x 100, 100 − 150 = −50 becomes 0. On a 1080-wide layer with the icon
        // centred at 1000, 850 becomes 780.
        lp.x = Math.max(0, Math.min(bounds.centerX() - width / 2, launcher.dragLayer.getWidth() - width));
        // With the icon's top at 400 and a popup 300 high, y is 100 (above). With the top at 200,
        // 200 − 300 is negative, so y becomes the icon's bottom.
        lp.y = bounds.top - popup.getMeasuredHeight() >= 0 ? bounds.top - popup.getMeasuredHeight() : bounds.bottom;
        lp.customPosition = true;
        lp.leftMargin = lp.x;
        lp.topMargin = lp.y;
        launcher.dragLayer.addView(popup, lp);
        popup.isOpen = true;
        return popup;
    }

    /** The last notification icon was tapped away: the footer hides. */
    public void onIconRowEmpty() {
        footer.setVisibility(GONE);
    }

    @Override
    public int getType() {
        return TYPE_POPUP;
    }

    @Override
    public void close(boolean animate) {
        // The popup is removed only while it is attached, so a second close does not call
        // removeView again.
        isOpen = false;
        if (getParent() != null) {
            launcher.dragLayer.removeView(this);
        }
    }
}
