package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The left button of the theme switch: the dark theme (Theme1, "preference_theme" 0). The
 * settings screen is opened again so that it takes the theme; the main screen takes it when the
 * settings close (event 409 brings up a new main screen).
 */
public class LeftThemeButtonClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public LeftThemeButtonClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        applyTheme(fragment, 0);
    }

    /**
     * Stores the theme (0 dark, 1 light) and restarts the screen when it changed.
     */
    public static void applyTheme(SettingsFragment fragment, int theme) {
        Activity activity = fragment.getActivity();
        // A fragment detached from its activity has nowhere to store or apply the theme.
        if (activity == null) {
            return;
        }
        // Choosing the theme already stored does nothing, so the screen is not restarted
        // needlessly.
        if (Preferences.getInt(activity, "preference_theme", 0) == theme) {
            return;
        }
        Preferences.putInt(activity, "preference_theme", theme);
        Intent intent = new Intent(activity, activity.getClass());
        // The activity restarts itself; overridePendingTransition(0, 0) removes the animation so
        // the switch looks instant.
        activity.finish();
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
