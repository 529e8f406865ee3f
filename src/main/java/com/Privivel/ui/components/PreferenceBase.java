/*
 * Shows a preference row with a counter, using a custom layout. setCounter writes to the bound row
 * when one exists and always stores the count. Each bind re-applies the stored count to the new
 * row view, so a count set before binding still shows.
 */
package com.Privivel.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;


public class PreferenceBase extends Preference {
    public View rootView = null;

    /**
     * Defaults to -1, so a new row shows the counter hidden, holding the text "-1".
     */
    public int counter = -1;

    public PreferenceBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(com.Privivel.R.layout.preference_base);
    }

    public PreferenceBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(com.Privivel.R.layout.preference_base);
    }

    public PreferenceBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(com.Privivel.R.layout.preference_base);
    }

    public PreferenceBase(Context context) {
        super(context);
        setLayoutResource(com.Privivel.R.layout.preference_base);
    }

    /**
     * A count of zero or less hides the counter but still sets its text: for 5 it shows "5", and
     * for 0 it is invisible yet keeps its space.
     */
    public void setCounter(int count) {
        if (this.rootView!=null) {
            TextView view;
            if ((view = this.rootView.findViewById(com.Privivel.R.id.counter)) != null) {
                view.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
                view.setText(Integer.toString(count));
            }
        }
        this.counter = count;
    }

    // Binds the row: keeps its root view and re-applies the stored counter.
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.rootView = holder.itemView;
        this.setCounter(this.counter);
    }
}
