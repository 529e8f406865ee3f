/*
 * Handles the add-admin option in a participant's options dialog by asking AppContext to give the
 * tapped contact the AddAdmin role in the adapter's group session, then closing the dialog.
 */
package unnamed;

import android.view.View;

import com.Privivel.enums.conference.PresencePrivilege;
import com.Privivel.enums.conference.SessionRole;

public class AddAdminClickListener implements View.OnClickListener {
    public final ContactOptionsClickListener listListener;
    public final OptionsDialog dialog;

    public AddAdminClickListener(ContactOptionsClickListener listListener, OptionsDialog dialog) {
        this.listListener = listListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppContext.getInstance().changeParticipantRole(listListener.adapter.group.sessionId, SessionRole.AddAdmin, listListener.contact.pttAddress, PresencePrivilege.None);
        dialog.dismiss();
    }
}
