/*
 * Lets the user pick a presence from four radio buttons and sends the pick on OK. getButtonId and
 * getState map between the four PresenceState values and the buttons in opposite directions. When
 * the dialog opens, it checks the button for ModeManager's current presenceStatus. When it closes,
 * it maps the checked button back to a state. onBindDialogView must run before onDialogClosed,
 * since only it sets statusGroup.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.Privivel.R;
import com.Privivel.enums.conference.PresenceState;

/**
 * The dialog of PreferenceDialogUserStatus: the user picks the presence others see, and OK sends
 * it (ModeManager.setPresenceStatus, which posts 556 so the settings show it).
 */
public class UserStatusDialogFragment extends PreferenceDialogFragmentCompat {

    /**
     * Stays null when the layout has no statusGroup view, and then onDialogClosed does nothing.
     */
    public RadioGroup statusGroup = null;

    public static UserStatusDialogFragment newInstance(String key) {
        UserStatusDialogFragment fragment = new UserStatusDialogFragment();
        Bundle args = new Bundle(1);
        // PreferenceDialogFragmentCompat reads the key under ARG_KEY to find the preference the
        // dialog belongs to.
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The radio button of a status; 0 for a status the user cannot pick (unknown).
     */
    public static int getButtonId(PresenceState state) {
        // Switching on a null enum would throw NullPointerException, so null is mapped to 0 first.
        if (state == null) {
            return 0;
        }
        switch (state) {
            case OnlinePST:
                return R.id.statusOnline;
            case AwayPST:
                return R.id.statusAway;
            case DontDisturbPST:
                return R.id.statusDontDisturb;
            case InvisiblePST:
                return R.id.statusInvisible;
            // Any other PresenceState gets 0, which onBindDialogView takes as "check nothing".
            default:
                return 0;
        }
    }

    /**
     * The status of a radio button; null when none is checked.
     */
    public static PresenceState getState(int buttonId) {
        if (buttonId == R.id.statusOnline) {
            return PresenceState.OnlinePST;
        }
        if (buttonId == R.id.statusAway) {
            return PresenceState.AwayPST;
        }
        if (buttonId == R.id.statusDontDisturb) {
            return PresenceState.DontDisturbPST;
        }
        if (buttonId == R.id.statusInvisible) {
            return PresenceState.InvisiblePST;
        }
        // RadioGroup reports -1 when no button is checked, and -1 falls through every test to
        // here.
        return null;
    }

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);
        statusGroup = (RadioGroup) view.findViewById(R.id.statusGroup);
        // For a status with no button, the group keeps whatever the layout checked.
        int checkedId = getButtonId(ModeManager.getInstance().presenceStatus);
        if (statusGroup != null && checkedId != 0) {
            statusGroup.check(checkedId);
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // Cancel, or a layout without the group, leaves the status as it was.
        if (!positiveResult || statusGroup == null) {
            return;
        }
        PresenceState state = getState(statusGroup.getCheckedRadioButtonId());
        // Pressing OK with nothing checked, or with the current status still checked, sends
        // nothing.
        if (state != null && state != ModeManager.getInstance().presenceStatus) {
            ModeManager.getInstance().setPresenceStatus(state);
        }
    }
}
