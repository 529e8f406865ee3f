/*
 * A switch preference with a custom layout. On binding, the row's content area gets its own click
 * handler, which forwards taps to a listener the caller sets. Binding also shows a divider between
 * the content area and the switch.
 */
package com.Privivel.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreferenceCompat;


public class PreferenceSeparateSwitch extends SwitchPreferenceCompat {
    /**
     * Read when a click happens rather than at bind time, so it may be set or replaced after the
     * row is bound. While it is null, a tap on the content area does nothing.
     */
    public View.OnClickListener clickListener = null;

    public PreferenceSeparateSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(com.Privivel.R.layout.preference_switch);
    }

    public PreferenceSeparateSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(com.Privivel.R.layout.preference_switch);
    }

    public PreferenceSeparateSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(com.Privivel.R.layout.preference_switch);
    }

    public PreferenceSeparateSwitch(Context context) {
        super(context);
        setLayoutResource(com.Privivel.R.layout.preference_switch);
    }

    // Binds the row: the content area gets its own click listener, apart from the switch.
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        View view = holder.findViewById(com.Privivel.R.id.contentHolder);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PreferenceSeparateSwitch.this.clickListener != null) {
                        PreferenceSeparateSwitch.this.clickListener.onClick(v);
                    }
                }
            });
        }

        // The divider is made visible on every bind, whatever visibility the layout gives it.
        if ((view = holder.findViewById(com.Privivel.R.id.switchDivider)) != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
