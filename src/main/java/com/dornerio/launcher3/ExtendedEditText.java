/*
 * Extends EditText so it can dismiss the soft keyboard from its own window; the two-argument
 * constructor applies the platform's standard edit-text style.
 */
package com.dornerio.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * An EditText that can hide the soft keyboard it opened.
 */
public class ExtendedEditText extends EditText {

    public ExtendedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hideKeyboard() {
        // The system service can be missing, so the hide call runs only when it was found.
        InputMethodManager imm = getContext().getSystemService(InputMethodManager.class);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
