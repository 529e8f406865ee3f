/*
 * Builds and shows the options dialog for one group member row: participant info, add or remove
 * admin, and remove from group. Each option gets a small listener holding this object and the
 * dialog, through which it reaches the group's sessionId and the tapped contact. The admin and
 * removal options are always added. Unless the group's myPrivileges grants ChangeAdmins or
 * ManageParticipants, they get a disabled style and no listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.Privivel.R;
import com.Privivel.enums.conference.FlagESessionPrivilegeTypes;
import com.Privivel.enums.conference.PresencePrivilege;
import com.Privivel.models.dto.Contact;

public class ContactOptionsClickListener implements View.OnClickListener {

    public final ContactListAdapter2 adapter;
    public final Contact contact;
    public final Context context;
    /**
     * Index into adapter.items at bind time; used to decide whether the row belongs to an admin.
     */
    public final int position;

    public ContactOptionsClickListener(ContactListAdapter2 adapter, Contact contact, Context context, int position) {
        this.adapter = adapter;
        this.contact = contact;
        this.context = context;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppContextHolder holder = AppContextHolder.getInstance();

        // The dialog is built on the activity context from AppContextHolder, not on the stored
        // context.
        OptionsDialog optionsDialog = new OptionsDialog(holder.getActivityContext(), true);
        ShowDetailClickListener showDetailCb = new ShowDetailClickListener(this, optionsDialog);

        RemoveParticipantClickListener removeFromConferenceCb = new RemoveParticipantClickListener(this, optionsDialog);
        AddAdminClickListener addAdminCb = new AddAdminClickListener(this, optionsDialog);
        RemoveAdminClickListener removeAdminCb = new RemoveAdminClickListener(this, optionsDialog);

        // The first style settings apply to the participant info option, which is left out when
        // the contact is the own account.
        optionsDialog.setTitle(contact.displayName);
        optionsDialog.buttonStyle = R.style.ButtonBase_TextButton_Lowlight;
        optionsDialog.pressedButtonStyle = R.style.ButtonBase_TextButton_PressedHighlight;
        optionsDialog.setIconColorAttrs(R.attr.theme_color_background_icon_lowlight, R.attr.theme_color_background_icon);

        // Show details
        if (!contact.pttAddress.equals(AppContext.getInstance().getOwnAddress()))
        optionsDialog.addOption(R.string.Group_Details_ParticipantInfo, R.drawable.ic_info, showDetailCb, false, true);

        FlagESessionPrivilegeTypes myPrivileges = adapter.group.myPrivileges;

        // Handle privileges
        boolean canAdmin = myPrivileges.contains(PresencePrivilege.ChangeAdmins);
        boolean canRemove = myPrivileges.contains(PresencePrivilege.ManageParticipants);

        // Button style and icon colours are reassigned before each later addOption, switching to
        // the disabled variants when the matching privilege is missing.
        int style = canAdmin ? R.style.ButtonBase_TextButton_Lowlight : R.style.ButtonBase_TextButton_Disabled;
        int textColor = canAdmin ? R.attr.theme_color_background_icon_lowlight : R.attr.theme_color_background_icon_disabled;

        optionsDialog.buttonStyle = style;
        optionsDialog.pressedButtonStyle = R.style.ButtonBase_TextButton_PressedHighlight;
        optionsDialog.setIconColorAttrs(textColor, R.attr.theme_color_background_icon);

        // The admin option reads Remove when the row at position is an admin, otherwise Add;
        // without ChangeAdmins its listener is null.
        if (adapter.group.isParticipantAdmin(adapter.items[position]))
            optionsDialog.addOption(R.string.Group_Details_RemoveAdmin, R.drawable.ic_admin_remove, canAdmin ? removeAdminCb : null, false, true);
        else
            optionsDialog.addOption(R.string.Group_Details_AddAdmin, R.drawable.ic_admin, canAdmin ? addAdminCb : null, false, true);

        // Removal follows the same pattern, keyed on ManageParticipants.
        style = canRemove ? R.style.ButtonBase_TextButton_Lowlight : R.style.ButtonBase_TextButton_Disabled;
        textColor = canRemove ? R.attr.theme_color_background_icon_lowlight : R.attr.theme_color_background_icon_disabled;

        optionsDialog.buttonStyle = style;
        optionsDialog.pressedButtonStyle = R.style.ButtonBase_TextButton_PressedHighlight;
        optionsDialog.setIconColorAttrs(textColor, R.attr.theme_color_background_icon);
        optionsDialog.addOption(R.string.Group_Details_RemoveFromGroup, R.drawable.ic_noone, canRemove ? removeFromConferenceCb : null, false, false);

        UiHelper.showDialog(optionsDialog);
    }
}
