package com.dornerio.launcher3;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view of the settings and edit screens; its font comes from the layout's fontFamily.
 */
public class TextViewCustomFont extends AppCompatTextView {
    /**
     * Only the inflation constructor exists; all styling comes from the layout's attributes.
     */
    public TextViewCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
