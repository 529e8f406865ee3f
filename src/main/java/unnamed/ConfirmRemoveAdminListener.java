/*
 * Runs when the own account confirms giving up admin, sending a RemoveAdmin role change for that
 * address in the group session; it reaches both values through the RemoveAdminClickListener it
 * holds.
 */
package unnamed;

import android.view.View;

import com.Privivel.enums.conference.PresencePrivilege;
import com.Privivel.enums.conference.SessionRole;

public class ConfirmRemoveAdminListener implements View.OnClickListener {
    public final RemoveAdminClickListener removeListener;

    public ConfirmRemoveAdminListener(RemoveAdminClickListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public void onClick(View v) {
        AppContext.getInstance().changeParticipantRole(removeListener.listListener.adapter.group.sessionId, SessionRole.RemoveAdmin, removeListener.listListener.contact.pttAddress, PresencePrivilege.None);
    }
}
