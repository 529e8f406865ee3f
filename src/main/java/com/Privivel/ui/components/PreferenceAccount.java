/*
 * Shows a preference row with an icon label, the label's background and a counter, using a custom
 * layout. Each setter writes to the bound row when there is one, and it stores the value in a
 * field whenever it does not ignore the input. Each bind copies those fields back onto the new row
 * view, so values set before the row exists still appear.
 */
package com.Privivel.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;


public class PreferenceAccount extends Preference {
    public View rootView = null;

    public String iconText = "";
    public int iconBackgroundRes = 0;
    /**
     * Starts at -1, so a row bound before any setCounter call shows the counter hidden, holding
     * the text "-1".
     */
    public int counter = -1;

    public PreferenceAccount(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(com.Privivel.R.layout.preference_account);
    }

    public PreferenceAccount(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(com.Privivel.R.layout.preference_account);
    }

    public PreferenceAccount(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(com.Privivel.R.layout.preference_account);
    }

    public PreferenceAccount(Context context) {
        super(context);
        setLayoutResource(com.Privivel.R.layout.preference_account);
    }

    /**
     * A count of zero or less hides the counter but still writes its text, and INVISIBLE keeps its
     * space in the layout. For 3 the view shows "3"; for 0 it is hidden and holds "0".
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

    /**
     * A resource id of zero or less is ignored entirely, so the default 0 re-applied on bind
     * leaves the layout's own background in place.
     */
    public void setIconBackgroundRes(int res) {
        if(res>0) {
            if (this.rootView != null) {
                TextView view = this.rootView.findViewById(com.Privivel.R.id.textViewIcon);
                if (view != null) {
                    // Loads the drawable resource through the compat helper
                    view.setBackground(ContextCompat.getDrawable(getContext(), res));
                }
            }
            this.iconBackgroundRes = res;
        }
    }

    /**
     * An empty text is ignored and leaves both the view and the stored text unchanged.
     */
    public void setIconText(String text) {
        if(!text.equals("")) {
            if (this.rootView != null) {
                TextView view = this.rootView.findViewById(com.Privivel.R.id.textViewIcon);
                if (view != null) {
                    view.setText(text);
                }
            }
            this.iconText = text;
        }
    }

    // Binds the row: keeps its root view and re-applies the stored values.
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.rootView = holder.itemView;
        this.setIconBackgroundRes(this.iconBackgroundRes);
        this.setIconText(this.iconText);
        this.setCounter(this.counter);
    }
}
