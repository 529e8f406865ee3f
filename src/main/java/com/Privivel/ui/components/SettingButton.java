/*
 * A settings row made of an icon, title, summary and value, inflated from its own layout. Title,
 * summary and value are read from XML attributes at construction. setIcon, setTitle, setSummary
 * and setValue write straight to the child views, skipping a view that is not found.
 */
package com.Privivel.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Privivel.R;

public class SettingButton extends LinearLayout {

    /**
     * Only the title's enabled state changes. The layout itself and the other child views keep
     * theirs, since LinearLayout's own setEnabled is not called.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if(this.titleView!=null) {
            this.titleView.setEnabled(enabled);
        }
    }

    public void setOnClickListner(OnClickListener listener) {
    }

    public void setIcon(int id) {
        if(this.iconView!=null) {
            this.iconView.setImageResource(id);
        }
    }

    public void setTitle(String title) {
        if(this.titleView!=null) {
            this.titleView.setText(title);
        }
    }

    public void setSummary(String summary) {
        if(this.summaryView!=null) {
            this.summaryView.setText(summary);
        }
    }

    public void setValue(String value) {
        if(this.valueView!=null) {
            this.valueView.setText(value);
        }
    }

    public void setValueResource(int value) {
        this.valueView.setText(value);
    }

    public final TextView titleView;
    public final TextView summaryView;
    public final TextView valueView;
    public final ImageView iconView;

    public SettingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_settingbutton, this);
        this.iconView = findViewById(R.id.icon);
        this.titleView = findViewById(R.id.title);
        this.summaryView = findViewById(R.id.summary);
        this.valueView = findViewById(R.id.value);

        // Attribute indices: 0 summary, 1 title, 2 value
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingButton);
        // A missing attribute yields null, which TextView shows as empty text.
        this.setTitle(typedArray.getString(1));
        this.setSummary(typedArray.getString(0));
        this.setValue(typedArray.getString(2));
        // Recycling comes after the last read, since the array must not be used once it has been
        // returned.
        typedArray.recycle();
    }
}
