/*
 * Fills the list with today's calendar instances, sorted by start time, each with its title, a
 * start time in the device's time format and its colour. ListWidget calls load only once
 * READ_CALENDAR is granted and uses its count to show the empty message.
 */
package app.widget.host;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.DateFormat;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.iphone.ios15.launcher.R;

import app.launcher.base.item.EventItem;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Home widget of today's calendar events, by start time; tapping one opens it in the calendar.
 */
public class EventWidget extends ListWidget {
    public final ArrayList<EventItem> events = new ArrayList<>();

    public EventWidget(Context context) {
        super(context, R.string.widget_events, R.string.widget_events_empty, Manifest.permission.READ_CALENDAR);
        listView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter shares the events list, so load refills it in place and the caller's notify
        // shows it.
        listView.setAdapter(new EventAdapter(context, events));
    }

    @Override
    public int load() {
        events.clear();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, 1);
        Uri.Builder today = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(today, start);
        // The window runs from local midnight to the last millisecond before the next midnight;
        // Instances returns each occurrence overlapping it, recurring ones included.
        ContentUris.appendId(today, day.getTimeInMillis() - 1);
        String[] projection = {CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE,
                CalendarContract.Instances.BEGIN, CalendarContract.Instances.DISPLAY_COLOR};
        java.text.DateFormat time = DateFormat.getTimeFormat(getContext());
        try (Cursor c = getContext().getContentResolver().query(today.build(), projection, null, null,
                CalendarContract.Instances.BEGIN)) {
            while (c != null && c.moveToNext()) {
                // Column indices follow the projection order: id, title, begin, colour.
                events.add(new EventItem(c.getLong(0), c.getString(1), time.format(c.getLong(2)), c.getInt(3)));
            }
        }
        return events.size();
    }
}
