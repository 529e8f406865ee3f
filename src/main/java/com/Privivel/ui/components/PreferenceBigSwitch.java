/*
 * Shows a preference row with two side-by-side buttons. Their texts come from setButtonTexts, and
 * which one is enabled follows the app's current theme setting. Texts are held in fields until the
 * row is bound. Each bind re-applies them, then sets which button is enabled and attaches a
 * listener to each, passing in this preference and both buttons.
 */
package com.Privivel.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import unnamed.Preferences;
import unnamed.PreferenceBigSwitchClickListener;
import unnamed.ToggleClickListener;

public class PreferenceBigSwitch extends Preference {
    public View rootView = null;

    public String leftText = "";
    public String rightText = "";

    public View.OnClickListener leftClickListener = null;
    public View.OnClickListener rightClickListener = null;

    public PreferenceBigSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(com.Privivel.R.layout.preference_big_switch);
    }

    public PreferenceBigSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(com.Privivel.R.layout.preference_big_switch);
    }

    public PreferenceBigSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(com.Privivel.R.layout.preference_big_switch);
    }

    public PreferenceBigSwitch(Context context) {
        super(context);
        setLayoutResource(com.Privivel.R.layout.preference_big_switch);
    }

    /**
     * While the row is bound, the texts go straight to the buttons and are not stored. Only texts
     * given while unbound are kept, so a later bind shows the last texts that were given while
     * unbound.
     */
    public void setButtonTexts(String left, String right) {
        if(this.rootView!=null) {
            TextView btn;
            if((btn = this.rootView.findViewById(com.Privivel.R.id.bigSwitchBtn1))!=null) {
                btn.setText(left);
            }
            if((btn = this.rootView.findViewById(com.Privivel.R.id.bigSwitchBtn2))!=null) {
                btn.setText(right);
            }
        } else {
            this.leftText = left;
            this.rightText = right;
        }
    }

    // Binds the row: applies the button texts and enables the button of the theme not in use.
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        this.rootView = holder.itemView;

        this.setButtonTexts(this.leftText, this.rightText);

        if(this.rootView!=null) {
            TextView textViewSwitchBtn1 = this.rootView.findViewById(com.Privivel.R.id.bigSwitchBtn1);
            TextView textViewSwitchBtn2 = this.rootView.findViewById(com.Privivel.R.id.bigSwitchBtn2);

            // The theme is read on every bind, so a rebind after a theme change updates which
            // button is enabled. Theme2 enables only the first button and Theme1 only the second;
            // any other theme leaves both disabled.
            int theme = Preferences.getTheme(getContext());
            // Listeners are attached only when both buttons are found, because each listener is
            // given both of them.
            if(textViewSwitchBtn1!=null && textViewSwitchBtn2!=null) {
                textViewSwitchBtn1.setEnabled(theme == com.Privivel.R.style.Theme2);
                textViewSwitchBtn1.setOnClickListener(new ToggleClickListener(this, textViewSwitchBtn1, textViewSwitchBtn2));

                textViewSwitchBtn2.setEnabled(theme == com.Privivel.R.style.Theme1);
                textViewSwitchBtn2.setOnClickListener(new PreferenceBigSwitchClickListener(this, textViewSwitchBtn1, textViewSwitchBtn2));
            }
        }
    }
}
