package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.Privivel.R;
import com.Privivel.ui.components.PreferenceDialogUserStatus;
import com.Privivel.ui.components.PreferenceProgressButton;

/**
 * A page of SettingsActivity: a preference screen from res/xml that listens to the app's events
 * while it is resumed. The rows that open another page post the event SettingsActivity answers
 * with that page (411 notifications, 412 privacy, 413 change password, 414 general); the logout
 * row asks before logging out.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat implements CallEventListener {

    /**
     * Registers (true) or drops (false) the page's events; called on resume and on pause.
     */
    public void updateEventSubscriptions(boolean subscribe) {
    }

    /**
     * Events that the page does not handle are ignored.
     */
    @Override
    public void onEvent(int event, Bundle params) {
    }

    @Override
    public void onResume() {
        super.onResume();
        updateEventSubscriptions(true);
        // The page's title, from its preference screen, goes into the settings screen's header.
        FragmentActivity activity = getActivity();
        PreferenceScreen screen = getPreferenceScreen();
        // With no activity or no settingsTitle view in the host, the header is left as it is.
        TextView titleView = activity != null ? (TextView) activity.findViewById(R.id.settingsTitle) : null;
        if (titleView != null && screen != null) {
            titleView.setText(screen.getTitle());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike the other base fragments, events can still arrive while super.onPause runs.
        updateEventSubscriptions(false);
    }

    /**
     * The event a row posts to open its page, or 0 for a row that opens none.
     */
    public static int getPageEvent(String key) {
        if (key == null) {
            // A row without a key opens no page.
            return 0;
        }
        switch (key) {
            case "preference_notifications":
                return 411;
            case "preference_privacy":
                return 412;
            case "preference_change_password":
                return 413;
            case "preference_general":
                return 414;
            default:
                return 0;
        }
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Page rows are checked before logout. The event is posted and the click is consumed.
        int event = getPageEvent(preference.getKey());
        if (event != 0) {
            EventBus2.getInstance().post(event, null);
            return true;
        }
        // Logout needs both this key and a PreferenceProgressButton. Otherwise the click gets the
        // default handling.
        if (preference instanceof PreferenceProgressButton && "preference_logout".equals(preference.getKey())) {
            showLogoutDialog((PreferenceProgressButton) preference);
            return true;
        }
        return super.onPreferenceTreeClick(preference);
    }

    /**
     * Asks before logging out; the message says when there is no connection to tell the server.
     * The row shows its progress while the logout runs.
     */
    public final void showLogoutDialog(final PreferenceProgressButton logoutPreference) {
        TextInputDialog dialog = new TextInputDialog(requireActivity(), 1);
        dialog.setTitle(R.string.Settings_Action_Logout);
        // When the mode is not available, the message tells the user there is no connection.
        dialog.setMessage(ModeManager.getInstance().isAvailable() ?
                R.string.Login_DoYouWantLogout :
                R.string.Alert_Logout_NoConnection);
        dialog.setPositiveButton(R.string.Button_Yes);
        dialog.setNegativeButton(R.string.Button_No);
        dialog.onPositiveClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress is shown before the logout starts. Nothing here turns it off.
                logoutPreference.setLoading(true);
                ModeManager.getInstance().logout(null);
            }
        };
        dialog.show();
    }

    /**
     * The user status row has its own picker; other dialog rows get the library's dialogs.
     */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        if (preference instanceof PreferenceDialogUserStatus) {
            String tag = UserStatusDialogFragment.class.getSimpleName();
            // A picker already showing blocks a second one when the row is clicked again.
            if (getParentFragmentManager().findFragmentByTag(tag) != null) {
                return;
            }
            // The picker gets the row's key to know which preference it edits.
            DialogFragment dialog = UserStatusDialogFragment.newInstance(preference.getKey());
            // The picker can reach this page through getTargetFragment.
            dialog.setTargetFragment(this, 0);
            dialog.show(getParentFragmentManager(), tag);
            return;
        }
        super.onDisplayPreferenceDialog(preference);
    }
}
