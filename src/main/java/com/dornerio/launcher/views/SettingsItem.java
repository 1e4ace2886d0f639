package com.dornerio.launcher.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.iphone.ios15.launcher.R;
import com.dornerio.launcher3.TextViewCustomFont;

/**
 * A settings row whose icon, text and divider come from the SettingsItem attributes in the layout
 * XML.
 */
public class SettingsItem extends ConstraintLayout {

    public SettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.settings_item, this, true);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingsItem);

            // The icon defaults to the launcher icon, so in practice it is always positive.
            int iconResourceId = typedArray.getResourceId(R.styleable.SettingsItem_settingsItemIcon, R.mipmap.ic_launcher);
            if (iconResourceId > 0) {
                AppCompatImageView iconView = findViewById(R.id.settings_icon);
                iconView.setImageResource(iconResourceId);
            }

            // The label text stays as inflated when absent.
            String text = typedArray.getString(R.styleable.SettingsItem_settingsItemText);
            if (text != null) {
                TextViewCustomFont textView = findViewById(R.id.settings_text);
                textView.setText(text);
            }

            // The last row in a group is drawn without a divider line.
            boolean thisIsLastItem = typedArray.getBoolean(R.styleable.SettingsItem_settingsIsLast, false);
            if (thisIsLastItem) {
                View dividerLine = findViewById(R.id.divider_line);
                dividerLine.setVisibility(GONE);
            }

            // The TypedArray is recycled only after all three attributes have been read.
            typedArray.recycle();
        }

        // Clickable and focusable so the item_press_state background shows its pressed state.
        setClickable(true);
        setFocusable(true);

        setBackgroundResource(R.drawable.item_press_state);
    }
}
