/*
 * A dialog preference whose four constructors differ only in the arguments they pass on to
 * DialogPreference. Each of them sets the user status picker layout as the dialog's content. No
 * display or result handling is defined here; DialogPreference only describes the dialog, and the
 * hosting preference screen shows it.
 */
package com.Privivel.ui.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class PreferenceDialogUserStatus extends DialogPreference {

    public PreferenceDialogUserStatus(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setDialogLayoutResource(com.Privivel.R.layout.fragment_user_status_picker);
    }

    public PreferenceDialogUserStatus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDialogLayoutResource(com.Privivel.R.layout.fragment_user_status_picker);
    }

    public PreferenceDialogUserStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(com.Privivel.R.layout.fragment_user_status_picker);
    }

    public PreferenceDialogUserStatus(Context context) {
        super(context);
        setDialogLayoutResource(com.Privivel.R.layout.fragment_user_status_picker);
    }
}
