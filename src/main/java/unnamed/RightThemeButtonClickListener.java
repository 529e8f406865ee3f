package unnamed;

import android.view.View;

/**
 * The right button of the theme switch: the light theme (Theme2, "preference_theme" 1).
 */
public class RightThemeButtonClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public RightThemeButtonClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The value 1 selects the light theme, and the left button's listener does the work.
        LeftThemeButtonClickListener.applyTheme(fragment, 1);
    }
}
