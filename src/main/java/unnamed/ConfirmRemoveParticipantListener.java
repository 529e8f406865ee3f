/*
 * Runs on the Delete button of the remove-participant confirmation. It reads the group's sessionId
 * and the contact's address through the chain of listeners, then has TeamTalkManager's core call
 * leaveSession for that address.
 */
package unnamed;

import android.view.View;

import com.brisarex.tt.TeamTalkManager;

import java.util.Objects;

public class ConfirmRemoveParticipantListener implements View.OnClickListener {
    public final RemoveParticipantClickListener removeListener;

    public ConfirmRemoveParticipantListener(RemoveParticipantClickListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public void onClick(View v) {
        AppContext appContext = AppContext.getInstance();
        ContactOptionsClickListener optionsListener = removeListener.listListener;
        String sessionId = optionsListener.adapter.group.sessionId;
        String address = optionsListener.contact.pttAddress;
        // Throws NullPointerException if the AppContext singleton is null, before any session call
        // is made.
        Objects.requireNonNull(appContext);
        TeamTalkManager.getInstance().core.leaveSession(sessionId, address);
    }
}
