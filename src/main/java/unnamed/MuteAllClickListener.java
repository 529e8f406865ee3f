/*
 * Handles the options-dialog entry for muting everyone: it closes the options dialog and shows a
 * confirmation dialog with OK and Close buttons. On OK, it checks that the current privileges
 * include MuteParticipant, then looks up the active call session and calls muteActive with the
 * session key and true. Close has no listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.Privivel.R;
import com.Privivel.enums.conference.PresencePrivilege;

public class MuteAllClickListener implements View.OnClickListener {

    public final OptionsDialog dialog;

    public MuteAllClickListener(Fragment viewHost, OptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View optionsMenu) {
        // The options dialog is dismissed first, whichever button the user chooses next.
        dialog.dismiss();

        // Confirm "Mute everyone" command
        Context activity = AppContextHolder.getInstance().getActivityContext();
        String title = activity.getString(R.string.Alert_MuteEveryone_title);
        String message = activity.getString(R.string.Alert_MuteEveryone_message);
        UiHelper.showButtonDialog(activity, 1, title, message,
                R.string.Button_OK,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Issue "Mute everyone" only when the appropriate command privilege is in effect
                        if (CallController.getInstance().getCurrentPrivilegeTypes().contains(PresencePrivilege.MuteParticipant)) {
                            CallController callController = CallController.getInstance();
                            CallSession session = callController.findSession(callController.activeSessionId);
                            // If no session matches activeSessionId, nothing is muted.
                            if (session != null) {
                                String uuid = session.getKey();
                                // The session key is passed as the identifier to mute.
                                session.ttSession.muteActive(uuid, true);
                            }
                        }
                    }
                },
                R.string.Button_Close, null);
    }
}
