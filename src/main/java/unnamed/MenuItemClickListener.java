package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Applies the message expiration chosen in the expiration popup (UiHelper.showLanguageMenu).
 * "C" opens the custom expiration picker; any other option is stored as the expiration
 * preference, the same way the custom picker stores its value, and event 410 tells
 * ExpirationOptions to reload it.
 */
public class MenuItemClickListener {

    public static final String CUSTOM_OPTION = "C";

    public final String[] options;
    public final Context context;

    public MenuItemClickListener(String[] options, Context context) {
        this.options = options;
        this.context = context;
    }

    public void onOptionSelected(int position) {
        // A position outside the options is ignored.
        if (position < 0 || position >= options.length)
            return;
        String option = options[position];
        // The constant is compared first, so a null option does not throw.
        if (CUSTOM_OPTION.equals(option)) {
            // Without a shown fragment the picker does not open and nothing is stored.
            Fragment fragment = findShownFragment();
            // The picker shows itself and stores the value it is given
            if (fragment != null)
                new MessageExpirationDialog(fragment);
            return;
        }
        // Stored with the application context, not the popup's; event 410 follows the write so
        // ExpirationOptions reads the new value.
        Preferences.putString(AppContextHolder.getInstance().context, "preference_message_expiration", option);
        EventBus2.getInstance().post(410, null);
    }

    /**
     * The custom picker is built on a fragment (it reads its context); the popup was opened from a
     * fragment of this activity, so any fragment it holds will do.
     */
    public final Fragment findShownFragment() {
        if (!(context instanceof FragmentActivity))
            return null;
        for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
            // Takes the first fragment, in the manager's order, that is added and has a context.
            if (fragment.isAdded() && fragment.getContext() != null)
                return fragment;
        }
        return null;
    }
}
