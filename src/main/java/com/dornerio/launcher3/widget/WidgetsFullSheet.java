/*
 * Shows the widget sections from WidgetModel in a sheet added to the launcher's drag layer. show
 * builds the sheet and makes the sheet itself the list adapter's click, long-click and binding
 * callback. It can also slide the sheet up from below the screen. Tapping a widget cell starts a
 * WidgetSession for it, and long-pressing hands it to the launcher's drag controller. Both of
 * these, like the close button, remove the sheet from its parent.
 */
package com.dornerio.launcher3.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;

import app.FloatingView;
import app.launcher.Launcher;
import app.launcher.model.WidgetModel;
import app.widget.ModelBinding;
import app.widget.host.PendingWidgetItem;
import app.widget.host.WidgetInfo;
import app.widget.host.WidgetSession;
import app.widget.host.WidgetsListAdapter;
import app.widget.host.WidgetsSheetAnimatorListener;

/**
 * The sheet of installed AppWidgets, one row per app, over the workspace in the drag layer; tapping
 * a widget adds it to a home page, long-pressing it drags it onto one; either closes the sheet.
 */
public class WidgetsFullSheet extends FloatingView implements ModelBinding, View.OnClickListener, View.OnLongClickListener {
    public Launcher launcher;
    public RecyclerView recyclerView;
    public WidgetsListAdapter adapter;
    public Animator animator;

    public WidgetsFullSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static WidgetsFullSheet show(Launcher launcher, boolean animate) {
        ViewGroup parent = launcher.dragLayer;
        // Inflating against the drag layer without attaching gives the sheet that parent's layout
        // params; it is added only after the list is set up.
        WidgetsFullSheet sheet = (WidgetsFullSheet) LayoutInflater.from(launcher).inflate(R.layout.widgets_full_sheet, parent, false);
        sheet.launcher = launcher;
        sheet.recyclerView = sheet.findViewById(R.id.widgets_list_view);
        sheet.recyclerView.setLayoutManager(new LinearLayoutManager(launcher));
        // The sheet fills three callback slots of the adapter.
        sheet.adapter = new WidgetsListAdapter(launcher, LayoutInflater.from(launcher), launcher.iconCache, sheet, sheet, sheet);
        // The sections are copied into the adapter once, when the sheet is shown.
        sheet.adapter.sections.addAll(WidgetModel.getInstance(launcher).getWidgetSections());
        sheet.recyclerView.setAdapter(sheet.adapter);
        sheet.findViewById(R.id.widgets_close).setOnClickListener(sheet);
        parent.addView(sheet);
        sheet.isOpen = true;
        if (animate) {
            // While the sheet slides from the display height to 0, list layout is frozen and
            // loaded previews are held back; the sheet is handed to the animator's listener.
            sheet.recyclerView.setLayoutFrozen(true);
            sheet.adapter.setApplyBitmapDeferred(true, sheet.recyclerView);
            sheet.animator = ObjectAnimator.ofFloat(sheet, View.TRANSLATION_Y, launcher.getResources().getDisplayMetrics().heightPixels, 0f);
            sheet.animator.addListener(new WidgetsSheetAnimatorListener(sheet));
            sheet.animator.start();
        }
        return sheet;
    }

    /** Its own bit, apart from folders (1) and popups (2). */
    @Override
    public int getType() {
        return 4;
    }

    @Override
    public void close(boolean animate) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the close button also arrive here and only close the sheet.
        if (v instanceof WidgetCell && ((WidgetCell) v).item != null) {
            new WidgetSession(launcher, new WidgetInfo(((WidgetCell) v).item.widgetInfo), v).start(null);
        }
        close(false);
    }

    /** The widget follows the finger; dropped on an empty cell of a home page, it is added there. */
    @Override
    public boolean onLongClick(View v) {
        // The pending item gets its own WidgetInfo wrapping the provider info; the drag starts at
        // the drag layer's last touch point, so the widget appears under the finger.
        PendingWidgetItem item = new PendingWidgetItem(((WidgetCell) v).item.widgetInfo);
        item.widgetInfo = new WidgetInfo(item.info);
        launcher.dragController.startDrag(v, item, null, launcher.dragLayer.lastTouchX, launcher.dragLayer.lastTouchY);
        // The sheet is removed once the drag has begun.
        close(false);
        return true;
    }
}
