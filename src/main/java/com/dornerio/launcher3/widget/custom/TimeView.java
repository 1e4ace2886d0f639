package com.dornerio.launcher3.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextClock;

/**
 * The clock widget's time: the current time, in the user's 12 or 24 hour format, kept up to date.
 */
public class TimeView extends TextClock {
    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Neither format has AM/PM or a leading zero on the hour.
        setFormat12Hour("h:mm");
        setFormat24Hour("H:mm");
    }
}
