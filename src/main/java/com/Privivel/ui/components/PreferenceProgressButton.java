/*
 * Shows a preference row with a title, an icon and a progress bar, using a custom layout, and lets
 * callers switch the row into a loading state. The bind step only records the row view, and
 * setLoading acts on that view directly.
 */
package com.Privivel.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;


public class PreferenceProgressButton extends Preference {
    public View rootView = null;

    public PreferenceProgressButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(com.Privivel.R.layout.preference_progress_button);
    }

    public PreferenceProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(com.Privivel.R.layout.preference_progress_button);
    }

    public PreferenceProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(com.Privivel.R.layout.preference_progress_button);
    }

    public PreferenceProgressButton(Context context) {
        super(context);
        setLayoutResource(com.Privivel.R.layout.preference_progress_button);
    }

    /**
     * The loading state is not stored. Before the first bind this call does nothing, and a rebind
     * shows the layout's defaults again. With true, the progress bar shows and the title and icon
     * are disabled. With false, the bar turns INVISIBLE, keeping its space, and the title and icon
     * are enabled again.
     */
    public void setLoading(boolean loading) {
        if (this.rootView != null) {
            ProgressBar view;
            if ((view = this.rootView.findViewById(com.Privivel.R.id.progressBar)) != null) {
                view.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
            }

            TextView textView;
            if ((textView = this.rootView.findViewById(com.Privivel.R.id.title)) != null) {
                // The title and the icon are both disabled while loading.
                textView.setEnabled(!loading);
            }

            ImageView imageView;
            if ((imageView = this.rootView.findViewById(com.Privivel.R.id.icon)) != null) {
                imageView.setEnabled(!loading);
            }
        }
    }

    // Binds the row and keeps its root view.
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.rootView = holder.itemView;
    }
}
