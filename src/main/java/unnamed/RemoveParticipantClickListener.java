/*
 * Replaces the options dialog with a confirmation that names the participant. Its Delete button
 * runs ConfirmRemoveParticipantListener, which takes the participant out of the session; Close has
 * no handler.
 */
package unnamed;

import android.view.View;

import com.Privivel.R;

public class RemoveParticipantClickListener implements View.OnClickListener {
    public final ContactOptionsClickListener listListener;
    public final OptionsDialog dialog;

    public RemoveParticipantClickListener(ContactOptionsClickListener listListener, OptionsDialog dialog) {
        this.listListener = listListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TextInputDialog dialog1 = new TextInputDialog(AppContextHolder.getInstance().getActivityContext(), 1);
        dialog1.setTitle(R.string.Group_Create_RemoveParticipant);
        // The question string is formatted with the contact's displayName.
        dialog1.setMessage(listListener.context.getResources().getString(R.string.Group_Create_RemoveParticipantQuestion, listListener.contact.displayName));
        dialog1.setNegativeButton(R.string.Button_Close);
        dialog1.setPositiveButton(R.string.Button_Delete);
        dialog1.onPositiveClick = new ConfirmRemoveParticipantListener(this);

        dialog.dismiss();

        UiHelper.showDialog(dialog1);
    }
}
