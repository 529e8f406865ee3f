/*
 * Builds and shows a participant's option menu when a row is tapped. It makes one dialog and two
 * option listeners that share it, and each listener dismisses the dialog before it acts. A details
 * option is added when the contact is available, and an ask-to-join option when the session status
 * value is 1 and calls are permitted. The dialog is shown only if at least one option was added.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Privivel.R;
import com.Privivel.enums.conference.FlagEUserSessionStatusTypes;
import com.Privivel.models.dto.Contact;

public class ParticipantMenuListener implements View.OnClickListener {

    public final ParticipantAdapter          adapter;
    public final Contact                     contact;
    public final RecyclerView.ViewHolder     holder;
    public final FlagEUserSessionStatusTypes userSessionStatus;

    public ParticipantMenuListener(
        ParticipantAdapter adapter,
        Contact contact,
        RecyclerView.ViewHolder holder,
        FlagEUserSessionStatusTypes userSessionStatus
    ) {
        this.adapter = adapter;
        this.contact = contact;
        this.holder = holder;
        this.userSessionStatus = userSessionStatus;
    }

    @Override
    public void onClick(View v) {
        final OptionsDialog     dialog             = new OptionsDialog(AppContextHolder.getInstance().getActivityContext(), true);
        final View.OnClickListener detailListener     = new DetailClickListener(this, dialog);
        final View.OnClickListener askToJoinListener  = new AskToJoinClickListener(this, dialog);

        dialog.setTitle(contact.displayName);

        dialog.buttonStyle = R.style.ButtonBase_TextButton_Lowlight;
        dialog.pressedButtonStyle = R.style.ButtonBase_TextButton_PressedHighlight;
        dialog.setIconColorAttrs(R.attr.theme_color_background_icon_lowlight, R.attr.theme_color_background_icon);

        // AskToJoinClickListener tests this same condition again at click time.
        boolean  canAskToJoin = userSessionStatus.value == 1 && FeatureManager.getInstance().isEnabled(ControlType.CallPermitted);

        if (contact.isAvailable)
            dialog.addOption(R.string.Group_Details_ParticipantInfo, R.drawable.ic_info, detailListener, true, canAskToJoin);
        if (canAskToJoin)
            dialog.addOption(R.string.Call_Menu_AskToJoin, R.drawable.ic_contact_invite_call, askToJoinListener, true, false);

        // If neither option was added, the dialog would be empty, so nothing is shown.
        if (contact.isAvailable || canAskToJoin) UiHelper.showDialog(dialog);
    }
}
