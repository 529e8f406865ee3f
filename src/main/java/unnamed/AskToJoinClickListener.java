/*
 * Handles the ask-to-join option of a participant menu by closing the dialog, then reading the
 * contact at the row's current adapter position. When that contact's session status value is 1 and
 * the CallPermitted feature is on, it invites the contact's ptt address to the call.
 */
package unnamed;

import android.view.View;

import com.Privivel.enums.conference.FlagEUserSessionStatusTypes;
import com.Privivel.models.dto.Contact;

import java.util.Objects;

public class AskToJoinClickListener implements View.OnClickListener {

    public final ParticipantMenuListener menuListener;
    public final OptionsDialog           dialog;
    public AskToJoinClickListener(ParticipantMenuListener  listener, OptionsDialog dialog) {
        menuListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // The contact comes from the holder's current adapter position, not from the contact
        // captured when the menu opened.
        final Contact contact = menuListener.adapter.contacts.get(menuListener.holder.getAdapterPosition());
        if (contact == null) return;

        final FlagEUserSessionStatusTypes userSessionStatus = contact.userSessionStatus;

        Objects.toString(userSessionStatus);

        // The menu runs the same check before it offers this option, and the check runs again here
        // because the contact read above is read fresh.
        boolean canAskToJoin = userSessionStatus.value == 1 && FeatureManager.getInstance().isEnabled(ControlType.CallPermitted);
        if (canAskToJoin) {
            String[] targetIds = new String[]{contact.pttAddress};

            CallController.getInstance().inviteToCall(targetIds, null);
        }
    }
}
