/*
 * Handles the remove-admin option. It closes the options dialog, then sends a RemoveAdmin role
 * change straight away for another participant. For the own account it first shows a confirmation
 * whose OK button runs ConfirmRemoveAdminListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.Privivel.R;
import com.Privivel.enums.conference.PresencePrivilege;
import com.Privivel.enums.conference.SessionRole;

public class RemoveAdminClickListener implements View.OnClickListener {
    public final ContactOptionsClickListener listListener;
    public final OptionsDialog dialog;

    public RemoveAdminClickListener(ContactOptionsClickListener listListener, OptionsDialog dialog) {
        this.listListener = listListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // Removing one's own admin role asks for confirmation first; the Close button is given no
        // listener.
        if (AppContext.getInstance().getOwnAddress().equals(listListener.contact.pttAddress)) {
            Context context = AppContextHolder.getInstance().getActivityContext();
            ConfirmRemoveAdminListener cb = new ConfirmRemoveAdminListener(this);
            UiHelper.showButtonDialog(context, 1,
                    null,
                    context.getString(R.string.Alert_DismissYourselfAdmin),
                    R.string.Button_OK, cb,
                    R.string.Button_Close, null);
        } else {
            AppContext.getInstance().changeParticipantRole(listListener.adapter.group.sessionId, SessionRole.RemoveAdmin, listListener.contact.pttAddress, PresencePrivilege.None);
        }
    }
}
