/*
 * Lets the user choose which widgets appear on the widget page and in what order. onCreate reads
 * the saved choice through shownWidgets and builds one AppItem per entry of the title and icon
 * arrays. It then splits them into an ordered on-page list and an index-ordered rest list, each
 * shown in its own RecyclerView. The adapters report drags and add or remove taps through
 * onStartDrag and onItemChanged, which move items between the two lists. The Done button calls
 * save, which writes both lists back to the shared preference and broadcasts the change, then
 * finishes.
 */
package com.dornerio.launcher3.widget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;

import app.launcher.WidgetsManager;
import app.widget.host.AddAppAdapter;
import app.widget.host.DeleteAppAdapter;
import app.widget.host.ItemTouchCallback;
import app.widget.host.ItemTouchContracts;
import app.widget.model.AppItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Edits the widget page: the widgets on it in order (remove, or drag the handle to move) and the
 * widgets not on it (add). Done saves the choice as "on-off" index lists and tells the launcher.
 */
public class EditWidgetHomeActivity extends AppCompatActivity implements ItemTouchContracts.StartDragListener, ItemTouchContracts.ItemChangeListener, View.OnClickListener {
    /**
     * Widgets on the page, in the order save writes them.
     */
    public final ArrayList<AppItem> addedItems = new ArrayList<>();
    /**
     * Widgets not on the page, kept in ascending position order.
     */
    public final ArrayList<AppItem> otherItems = new ArrayList<>();
    public DeleteAppAdapter addedAdapter;
    public AddAppAdapter otherAdapter;
    /**
     * Attached only to the on-page list, so only those rows can be dragged.
     */
    public ItemTouchHelper touchHelper;
    public SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_widget_home);
        preferences = getSharedPreferences(WidgetsManager.PREFS_NAME, 0);
        String[] titles = getResources().getStringArray(R.array.edit_widget_titles);
        TypedArray icons = getResources().obtainTypedArray(R.array.edit_widget_icons);
        // Indices into titles in page order; titles and icons are read at the same index i below.
        ArrayList<Integer> shown = shownWidgets(preferences.getString(WidgetsManager.KEY_WIDGET_ITEMS, ""), titles.length);
        AppItem[] items = new AppItem[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // Each item keeps its array index as position, which save writes back and
            // onItemChanged sorts by.
            items[i] = new AppItem(titles[i], BitmapFactory.decodeResource(getResources(), icons.getResourceId(i, 0)), i, shown.contains(i));
            if (!items[i].added) {
                otherItems.add(items[i]);
            }
        }
        icons.recycle();
        // Filling addedItems from shown rather than in the loop keeps the saved page order: shown
        // [2,0] gives widget 2 then widget 0, while otherItems came out in index order.
        for (int i : shown) {
            addedItems.add(items[i]);
        }
        RecyclerView addedList = findViewById(R.id.list_added_widgets);
        addedList.setLayoutManager(new LinearLayoutManager(this));
        addedAdapter = new DeleteAppAdapter(this, this, addedItems);
        addedList.setAdapter(addedAdapter);
        touchHelper = new ItemTouchHelper(new ItemTouchCallback(addedAdapter, true));
        touchHelper.attachToRecyclerView(addedList);
        RecyclerView otherList = findViewById(R.id.list_more_widgets);
        otherList.setLayoutManager(new LinearLayoutManager(this));
        otherAdapter = new AddAppAdapter(this, this, otherItems);
        otherList.setAdapter(otherAdapter);
        findViewById(R.id.edit_widget_done).setOnClickListener(this);
    }

    /**
     * The widgets on the page as the pref lists them (before the dash), or the defaults without the
     * button widget when it lists none or cannot be read; the button widget (the last) is never listed.
     */
    public static ArrayList<Integer> shownWidgets(String pref, int count) {
        ArrayList<Integer> shown = new ArrayList<>();
        try {
            // Only the part before the first dash is read, so "3,1-0,2" with count 5 gives [3,1].
            // An empty pref splits to one empty string, which parseInt rejects, so it falls to the
            // defaults.
            for (String id : pref.split("-")[0].split(",")) {
                int index = Integer.parseInt(id.trim());
                // An index out of range or repeated, as in "1,1", rejects the whole pref, not just
                // that entry.
                if (index < 0 || index >= count || shown.contains(index)) {
                    throw new NumberFormatException(id);
                }
                shown.add(index);
            }
        } catch (RuntimeException e) {
            // Catching RuntimeException also covers a null pref; entries parsed before the failure
            // are dropped.
            shown.clear();
            for (int index : WidgetsManager.DEFAULT_WIDGETS) {
                // Defaults at or beyond the widget count are skipped.
                if (index < count) {
                    shown.add(index);
                }
            }
        }
        return shown;
    }

    /**
     * The drag handle of an on-page row calls this, and the drag runs on the helper attached to
     * that list.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        touchHelper.startDrag(holder);
    }

    /** An item added or removed moves to the other list; a moved item needs nothing more. */
    @Override
    public void onItemChanged(boolean changed, AppItem item) {
        // With changed false nothing moves between lists.
        if (!changed) {
            return;
        }
        // The item goes to the list matching its added flag; a newly added widget is appended at
        // the end of the page.
        if (item.added) {
            otherItems.remove(item);
            addedItems.add(item);
        } else {
            addedItems.remove(item);
            otherItems.add(item);
            // A removed widget goes back to its index place among the others, so removing 3 from
            // the page with others [1,4] gives [1,3,4].
            Collections.sort(otherItems, new Comparator<AppItem>() {
                @Override
                public int compare(AppItem a, AppItem b) {
                    return a.position - b.position;
                }
            });
        }
        // Both adapters are refreshed because each move touches both lists.
        addedAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    /**
     * Done is the only view given this listener, so any click saves and closes.
     */
    @Override
    public void onClick(View v) {
        save();
        finish();
    }

    /** Writes the choice ("2,0-1,3,4": on the page in order, then the others) and tells the launcher. */
    public void save() {
        ArrayList<Integer> on = new ArrayList<>(), off = new ArrayList<>();
        for (AppItem item : addedItems) {
            on.add(item.position);
        }
        for (AppItem item : otherItems) {
            off.add(item.position);
        }
        // An empty page writes "" rather than "-1,2,...", and shownWidgets reads "" as the
        // defaults, so removing every widget brings the defaults back next time.
        String value = on.isEmpty() ? "" : TextUtils.join(",", on) + "-" + TextUtils.join(",", off);
        preferences.edit().putString(WidgetsManager.KEY_WIDGET_ITEMS, value).apply();
        // setPackage keeps the broadcast inside this app.
        sendBroadcast(new Intent(WidgetsManager.ACTION_WIDGET_CHANGED).setPackage(getPackageName()));
    }
}
