/*
 * Shows and edits the admin settings of a group session: its name, its talk mode, and who may
 * rename it, change the talk mode, manage participants, make calls, send messages or mute.
 * onCreate reads the Contact from the fragment arguments. onViewCreated enables the buttons from
 * the user's own myPrivileges and fills their labels from the group's adminPrivileges. Edits go
 * out through AppContext and the TeamTalkManager core, and replies come back as events 903 to 905,
 * which update the talk mode label and dialogs. Event 209 reloads the contact and rebinds
 * everything. The contact field is shared by every handler and must be non-null when the view is
 * created.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Privivel.R;
import com.Privivel.enums.conference.FlagESessionPrivilegeTypes;
import com.Privivel.enums.conference.PresencePrivilege;
import com.Privivel.enums.conference.SessionRole;
import com.Privivel.models.dto.Contact;
import com.Privivel.ui.components.SettingButton;
import com.brisarex.tt.TeamTalkManager;

import java.util.Objects;

public class GroupAdminFragment extends BaseFragment2 {
    public static final int DEFAULT_VALUE = 0;
    /**
     * The group being edited. It is filled from the arguments in onCreate and replaced on event
     * 209 by whatever findContact returns.
     */
    public Contact contact = null;
    /**
     * Set when the user taps the talk mode button. The next matching 903 event clears it and opens
     * the mode choice dialog, while 903 replies without it only update the label.
     */
    public boolean talkModeChangePending = false;

    public GroupAdminFragment() {
    }

    /**
     * Sends one privilege change for the fragment's session, with the own address as the
     * participant. adminOnly true sends SetPrivilege and false sends ClearPrivilege. A privilege
     * that is set in adminPrivileges is what the labels read as admins only.
     */
    public static void changePrivilege(GroupAdminFragment fragment, PresencePrivilege privilege, boolean adminOnly) {
        Objects.toString(privilege);
        AppContext.getInstance().changeParticipantRole(fragment.contact.sessionId, adminOnly ? SessionRole.SetPrivilege : SessionRole.ClearPrivilege, AppContext.getInstance().getOwnAddress(), privilege);
    }

    /**
     * Registers for events 209 and 903 to 906 when register is true and unregisters the same ids
     * otherwise. The early return keeps the two branches apart.
     */
    @Override
    public void setEventListening(boolean register) {
        super.setEventListening(register);
        if (register) {
            EventBus2.getInstance().register(this, 209, false);
            EventBus2.getInstance().register(this, 903, false);
            EventBus2.getInstance().register(this, 904, false);
            EventBus2.getInstance().register(this, 905, false);
            EventBus2.getInstance().register(this, 906, false);
            return;
        }
        EventBus2.getInstance().unregister(this, 209);
        EventBus2.getInstance().unregister(this, 903);
        EventBus2.getInstance().unregister(this, 904);
        EventBus2.getInstance().unregister(this, 905);
        EventBus2.getInstance().unregister(this, 906);
    }

    /**
     * Wires click handlers and enabled states. Each button gets a listener only when the user
     * holds the right it needs; otherwise null is passed and the button is disabled. Every lookup
     * is null-checked, so a layout without a given button just skips it. Event 209 calls this
     * again so listeners follow changed privileges.
     */
    public final void bindViews(final View contactView) {
        ((TextView) contactView.findViewById(R.id.closeBtn)).setOnClickListener(v -> dismiss());

        // contact must be non-null here. myPrivileges holds this user's own rights, unlike the
        // adminPrivileges that the labels read.
        final FlagESessionPrivilegeTypes myPrivileges = contact.myPrivileges;
        boolean changeName = myPrivileges.contains(PresencePrivilege.ChangeName);
        boolean changeTalkMode = myPrivileges.contains(PresencePrivilege.ChangeTalkMode);

        SettingButton changeGroupNameButton = (SettingButton) contactView.findViewById(R.id.changeGroupName);
        if(changeGroupNameButton != null)
        {
            changeGroupNameButton.setOnClickListener(changeName ? new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    if(contact == null) {
                        return;
                    }

                    final TextInputDialog dialog = new TextInputDialog(GroupAdminFragment.this.getContext(), 3);
                    dialog.setTitle(R.string.Group_Details_Change_Name);
                    dialog.setMessage(R.string.Group_Details_Change_Name_Description);
                    dialog.setPositiveButton(R.string.Button_OK);
                    dialog.setNegativeButton(R.string.Button_Cancel);
                    dialog.setInputType(1);
                    dialog.setMaxLength(32);
                    // The field starts with the current session name, which is also set as the
                    // hint so it stays visible if the user clears the text.
                    dialog.setInputText(contact.sessionName);

                    final String text = contact.sessionName;

                    final EditText txtInput1 = (EditText) dialog.findViewById(R.id.txtImput1);
                    if (txtInput1 != null) {
                        txtInput1.setHint(text);
                    }

                    final TextView counterTextView = (TextView) dialog.findViewById(R.id.txtImputCount1);
                    final EditText editText = (EditText) dialog.findViewById(R.id.txtImput1);
                    if ((counterTextView != null) && (editText != null)) {
                        // The counter starts at the remaining room: a ten-character name under the
                        // 32 limit shows 32 - 10 = 22.
                        counterTextView.setText(Integer.toString(dialog.maxLength - editText.length()));
                        counterTextView.setVisibility(View.VISIBLE);
                        editText.addTextChangedListener(new InputCountWatcher(dialog, counterTextView, editText));
                    }
                    dialog.onPositiveClick = new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            // The input is trimmed, and nothing is sent when it equals
                            // contact.displayName.
                            final String userInputText = dialog.getInputText().trim();
                            if (userInputText.equals(contact.displayName)) {
                                return;
                            }
                            final AppContext appContext = AppContext.getInstance();
                            final String sessionId = contact.sessionId;
                            Objects.requireNonNull(appContext);
                            // The rename goes straight to the core. In this class the name label
                            // is rewritten only by updatePrivilegeValues, which runs from
                            // onViewCreated and on event 209.
                            TeamTalkManager.getInstance().core.changeSessionName(sessionId, userInputText);
                        }
                    };
                    UiHelper.showDialog(dialog);
                }
            } : null);

            changeGroupNameButton.setEnabled(changeName);
        }

        SettingButton changeGroupTalkModeButton = (SettingButton) contactView.findViewById(R.id.changeGroupTalkMode);
        if(changeGroupTalkModeButton != null) {
            changeGroupTalkModeButton.setOnClickListener(changeTalkMode ? new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if (contact != null) {
                        // The flag is set before asking for the current mode, so the 903 reply is
                        // taken as the answer to this tap and opens the mode choice dialog.
                        GroupAdminFragment.this.talkModeChangePending = true;
                        AppContext.getInstance().requestTalkMode(contact.sessionId, TalkMode.Unknown);
                    }
                }
            } : null);
            changeGroupTalkModeButton.setEnabled(changeTalkMode);
        }

        // Unlike the reads at the top, this checks contact for null. ChangeAdmins in the user's
        // own privileges gates all six privilege buttons below.
        final boolean userIsAdmin = contact != null && contact.myPrivileges.contains(PresencePrivilege.ChangeAdmins);

        SettingButton privilegeChangeName = (SettingButton) contactView.findViewById(R.id.privilegeChangeName);

        if(privilegeChangeName != null)
        {
            // Each privilege button passes a title, a statement and the privilege. The last
            // argument is null where only two choices exist.
            privilegeChangeName.setOnClickListener(userIsAdmin ? v -> showPrivilegeDialog(R.string.Group_Details_Change_Name,
                    R.string.Group_Details_GroupPrivilege_WhoChangeName,
                    PresencePrivilege.ChangeName,
                    null) : null);
            privilegeChangeName.setEnabled(userIsAdmin);
        }

        SettingButton privilegeChangeGroupTalkMode = (SettingButton) contactView.findViewById(R.id.privilegeChangeGroupTalkMode);
        if(privilegeChangeGroupTalkMode != null) {
            privilegeChangeGroupTalkMode.setOnClickListener(userIsAdmin ? v -> showPrivilegeDialog(R.string.Group_Details_CheckPTTStatus,
                    R.string.Group_Details_GroupPrivilege_WhoChangeTalkMode,
                    PresencePrivilege.ChangeTalkMode,
                    null) : null);
            privilegeChangeGroupTalkMode.setEnabled(userIsAdmin);
        }

        SettingButton privilegeManageParticipants = (SettingButton) contactView.findViewById(R.id.privilegeManageParticipants);
        if(privilegeManageParticipants != null) {
            privilegeManageParticipants.setOnClickListener(userIsAdmin ? v -> showPrivilegeDialog(R.string.Group_Details_GroupPrivilege_ManageParticipants,
                    R.string.Group_Details_GroupPrivilege_WhoRemovePatricipants,
                    PresencePrivilege.ManageParticipants,
                    null) : null);
            privilegeManageParticipants.setEnabled(userIsAdmin);
        }

        SettingButton privilegeMakeCalls = (SettingButton) contactView.findViewById(R.id.privilegeMakeCalls);
        if(privilegeMakeCalls != null) {
            // Calls and messages also pass their _Disabled privilege, which adds a third No one
            // choice in showPrivilegeDialog.
            privilegeMakeCalls.setOnClickListener(userIsAdmin ? v -> showPrivilegeDialog(R.string.Group_Details_GroupPrivilege_MakeCalls,
                    R.string.Group_Details_GroupPrivilege_WhoMakeCalls,
                    PresencePrivilege.MakeCalls,
                    PresencePrivilege.MakeCalls_Disabled) : null);
            privilegeMakeCalls.setEnabled(userIsAdmin);
        }

        SettingButton privilegeSendMessages = (SettingButton) contactView.findViewById(R.id.privilegeSendMessages);
        if(privilegeSendMessages != null) {
            privilegeSendMessages.setOnClickListener(userIsAdmin ? v -> showPrivilegeDialog(R.string.Group_Details_GroupPrivilege_SendMessages,
                    R.string.Group_Details_GroupPrivilege_WhoSendMessages,
                    PresencePrivilege.SendMessages,
                    PresencePrivilege.SendMessages_Disabled) : null);
            privilegeSendMessages.setEnabled(userIsAdmin);
        }

        SettingButton privilegeMuteParticipants = (SettingButton) contactView.findViewById(R.id.privilegeMuteParticipants);
        if(privilegeMuteParticipants != null) {
            privilegeMuteParticipants.setOnClickListener(userIsAdmin ? v -> showPrivilegeDialog(R.string.Group_Details_GroupPrivilege_MuteParticipants,
                    R.string.Group_Details_GroupPrivilege_WhoMuteParticipants,
                    PresencePrivilege.MuteParticipant,
                    null) : null);
            privilegeMuteParticipants.setEnabled(userIsAdmin);
        }
    }

    /**
     * Fills the button values from contact.adminPrivileges: a privilege present in the set reads
     * as admins only, and an absent one as all users. Does nothing while contact is null.
     */
    public final void updatePrivilegeValues(View view) {
        if (this.contact != null) {
            final SettingButton button = view.findViewById(R.id.changeGroupName);
            if (button != null) {
                button.setValue(contact.sessionName);
            }

            final FlagESessionPrivilegeTypes privileges = contact.adminPrivileges;
            final boolean changeName = privileges.contains(PresencePrivilege.ChangeName);
            final boolean changeTalkMode = privileges.contains(PresencePrivilege.ChangeTalkMode);
            final boolean manageParticipants = privileges.contains(PresencePrivilege.ManageParticipants);
            final boolean makeCallsDisabled = privileges.contains(PresencePrivilege.MakeCalls_Disabled);
            final boolean makeCalls = privileges.contains(PresencePrivilege.MakeCalls);
            final boolean sendMessagesDisabled = privileges.contains(PresencePrivilege.SendMessages_Disabled);
            final boolean sendMessages = privileges.contains(PresencePrivilege.SendMessages);
            final boolean muteParticipant = privileges.contains(PresencePrivilege.MuteParticipant);

            final SettingButton privilegeChangeName = view.findViewById(R.id.privilegeChangeName);
            if (privilegeChangeName != null) {
                privilegeChangeName.setValueResource(getPrivilegeLabelResource(changeName));
            }

            final SettingButton privilegeChangeGroupTalkMode = view.findViewById(R.id.privilegeChangeGroupTalkMode);
            if (privilegeChangeGroupTalkMode != null) {
                privilegeChangeGroupTalkMode.setValueResource(getPrivilegeLabelResource(changeTalkMode));
            }

            final SettingButton privilegeManageParticipants = view.findViewById(R.id.privilegeManageParticipants);
            if (privilegeManageParticipants != null) {
                privilegeManageParticipants.setValueResource(getPrivilegeLabelResource(manageParticipants));
            }

            final SettingButton privilegeMakeCalls = view.findViewById(R.id.privilegeMakeCalls);
            if (privilegeMakeCalls != null) {
                // The _Disabled flag wins: with MakeCalls_Disabled set the label shows No one,
                // whether or not MakeCalls is set.
                privilegeMakeCalls.setValueResource(makeCallsDisabled ? R.string.Group_Details_GroupPrivilege_Noone : getPrivilegeLabelResource(makeCalls));
            }

            final SettingButton privilegeSendMessages = view.findViewById(R.id.privilegeSendMessages);
            if (privilegeSendMessages != null) {
                privilegeSendMessages.setValueResource(sendMessagesDisabled ? R.string.Group_Details_GroupPrivilege_Noone : getPrivilegeLabelResource(sendMessages));
            }

            final SettingButton privilegeMuteParticipants = view.findViewById(R.id.privilegeMuteParticipants);
            if (privilegeMuteParticipants != null) {
                privilegeMuteParticipants.setValueResource(getPrivilegeLabelResource(muteParticipant));
            }

            // Asks for the current talk mode. When no tap is pending, the 903 reply only sets the
            // talk mode label, which this method does not write itself.
            AppContext.getInstance().requestTalkMode(contact.sessionId, TalkMode.Unknown);
        }
    }

    /**
     * true, meaning the privilege is present in adminPrivileges, maps to the admins-only label,
     * and false maps to all users.
     */
    public final int getPrivilegeLabelResource(final boolean restricted) {
        return restricted ? R.string.Group_Details_GroupPrivilege_AdminsOnly : R.string.Group_Details_GroupPrivilege_AllUsers;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_group_admin;
    }

    /**
     * Callers must put the Contact under key "100019", since bindViews reads contact without a
     * null check. Without arguments contact stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contact = getArguments().getParcelable("100019");
        }
    }

    /**
     * Binding runs before filling values. updatePrivilegeValues also sends the talk mode request
     * whose reply sets the talk mode label.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);
        updatePrivilegeValues(view);
    }

    /**
     * Handles the talk mode reply (903), a confirmed change (904), a failed change (905) and
     * contact updates (209). Events 903 to 905 are ignored unless their "100004" session id equals
     * contact.sessionId, which those cases read without a null check on contact.
     */
    @Override
    public void onEvent(int eventId, Bundle data) {
        super.onEvent(eventId, data);
        switch (eventId) {
            case 903:
                final String sessionId = data.getString("100004");
                // When "100020" is missing the code defaults to 1, and fromCode turns the int into
                // a TalkMode. Any mode other than PushToTalkMode is treated as conference below.
                final TalkMode mode = TalkMode.fromCode(data.getInt("100020", 1));
                if (sessionId != null && sessionId.equals(contact.sessionId)) {
                    final boolean isPttMode = mode == TalkMode.PushToTalkMode;
                    // Only the reply to a tap opens the choice dialog. The flag is cleared first,
                    // so one tap gives one dialog.
                    if (talkModeChangePending) {
                        talkModeChangePending = false;
                        // Show dialog
                        final OptionsDialog dialog = new OptionsDialog(getContext(), true);
                        final SwitchToPttListener pttListener = new SwitchToPttListener(this, dialog);
                        final SwitchToConferenceListener conferenceListener = new SwitchToConferenceListener(this, dialog);
                        dialog.setTitle(R.string.Group_Details_CheckPTTStatus);
                        dialog.setMessage(R.string.Alert_PTT_Session_Change);
                        dialog.buttonStyle = R.style.ButtonBase_TextButton_Lowlight;
                        dialog.pressedButtonStyle = R.style.ButtonBase_TextButton_PressedHighlight;
                        dialog.setIconColorAttrs(R.attr.theme_color_background_icon_lowlight, R.attr.theme_color_background_icon);
                        // Only the option that would change the mode gets a listener. The fourth
                        // argument is true for the option matching the current mode, and the fifth
                        // is true on each option except the last one added.
                        dialog.addOption(R.string.Button_Conference_Mode, R.drawable.ic_phone, isPttMode ? conferenceListener : null, !isPttMode, true);
                        dialog.addOption(R.string.Button_PTT_Mode, R.drawable.ic_ptt_microphone, isPttMode ? null : pttListener, isPttMode, false);
                        UiHelper.showDialog(dialog);
                    }
                    // The label is updated on every matching 903, whether or not a tap was
                    // pending.
                    updateTalkModeLabel(isPttMode);
                }
                break;
            case 904:
                final String changedSessionId = data.getString("100004");
                final TalkMode talkMode = TalkMode.fromCode(data.getInt("100020", 1));
                if (changedSessionId != null && changedSessionId.equals(contact.sessionId)) {
                    updateTalkModeLabel(talkMode == TalkMode.PushToTalkMode);

                    // A confirmed change closes whatever dialog UiHelper.currentDialog refers to,
                    // such as the mode choice dialog, and clears the reference so it is not
                    // dismissed twice.
                    if (UiHelper.currentDialog != null) {
                        UiHelper.currentDialog.dismiss();
                        UiHelper.currentDialog = null;
                    }
                }
                break;
            case 905:
                final String failedSessionId = data.getString("100004");
                if (failedSessionId != null && failedSessionId.equals(contact.sessionId)) {
                    if (UiHelper.currentDialog != null) {
                        UiHelper.currentDialog.dismiss();
                        UiHelper.currentDialog = null;
                    }
                    // The int is used as an index into TalkState.values(). A missing key reads
                    // as 0, giving the first constant. A value outside the range throws.
                    final TalkState enumCausality = TalkState.values()[data.getInt("Causality")];
                    final Resources resources = this.getContext().getResources();
                    final String localizedFailuresTitle = resources.getString(R.string.Group_Details_CheckPTTStatus);
                    // The NoPrivileges cause gets its own message, and every other cause gets the
                    // generic failure text.
                    final String metaData = resources.getString(enumCausality == TalkState.NoPrivileges ? R.string.Alert_Change_Failed_NoPrivileges : R.string.Alert_Change_Failed);
                    UiHelper.showButtonDialog(this.getContext(), 1, localizedFailuresTitle, metaData, R.string.Button_OK, null, R.string.Button_Cancel, null);
                }
                break;
            case 209:
                if (contact != null) {
                    // Reloads the contact by pttAddress and sessionId. The result is checked for
                    // null below, and a null result leads to neither dismissal nor rebinding.
                    contact = AppContext.getInstance().contactStore.findContact(contact.pttAddress, contact.sessionId);

                    // A group the own address no longer belongs to closes the screen. Otherwise,
                    // including for contacts that are not groups, the view is rebound.
                    if (contact != null && contact.isGroup() && !contact.hasParticipant(AppContext.getInstance().getOwnAddress())) {
                        dismiss();
                    } else {
                        if (getView() != null) {
                            final Context context = this.getContext();
                            if (context != null && contact != null) {
                                // Rebinding, not just refilling values, is needed because enabled
                                // states and listeners come from myPrivileges, which the update
                                // may have changed.
                                bindViews(getView());
                                updatePrivilegeValues(getView());
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when there is no view. The layout must contain changeGroupTalkMode, since the
     * lookup result is used without a check, unlike in bindViews.
     */
    public final void updateTalkModeLabel(final boolean isPttMode) {
        if (getView() != null) {
            final SettingButton button = getView().findViewById(R.id.changeGroupTalkMode);
            button.setValueResource(isPttMode ? R.string.Button_PTT_Mode : R.string.Button_Conference_Mode);
        }
    }

    /**
     * Offers All users and Admins only, plus No one when disabledPrivilege is given, and marks the
     * current choice from contact.adminPrivileges. For MakeCalls: {MakeCalls} gives adminsOnly
     * true and noone false, so Admins only is marked. {MakeCalls_Disabled} gives noone true, so No
     * one is marked and neither of the other two is.
     */
    public final void showPrivilegeDialog(final int titleResource,
                                     final int statementResource,
                                     final PresencePrivilege privilege,
                                     final PresencePrivilege disabledPrivilege) {

        final boolean hasDisabledPrivilege = disabledPrivilege != null;
        final boolean adminsOnly = contact.adminPrivileges.contains(privilege);
        // noone is false whenever disabledPrivilege is null, so the first two listeners never pass
        // a null privilege to changePrivilege.
        final boolean noone = hasDisabledPrivilege && contact.adminPrivileges.contains(disabledPrivilege);
        final OptionsDialog dialog = new OptionsDialog(this.getContext(), true);
        final View.OnClickListener allUserListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The disabled flag is cleared first because, as updatePrivilegeValues shows, a
                // set _Disabled flag reads as No one whatever the main privilege is.
                if (noone) {
                    GroupAdminFragment.changePrivilege(GroupAdminFragment.this, disabledPrivilege, false);
                }
                GroupAdminFragment.changePrivilege(GroupAdminFragment.this, privilege, false);
                dialog.dismiss();
            }
        };

        final View.OnClickListener adminUserListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noone) {
                    GroupAdminFragment.changePrivilege(GroupAdminFragment.this, disabledPrivilege, false);
                }
                GroupAdminFragment.changePrivilege(GroupAdminFragment.this, privilege, true);
                dialog.dismiss();
            }
        };

        final View.OnClickListener nooneListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets only the disabled flag and leaves the main privilege as it is. The other
                // two choices later clear the flag and set the main privilege explicitly.
                GroupAdminFragment.changePrivilege(GroupAdminFragment.this, disabledPrivilege, true);
                dialog.dismiss();
            }
        };
        dialog.setTitle(titleResource);
        dialog.setMessage(statementResource);
        dialog.buttonStyle = R.style.ButtonBase_TextButton_Lowlight;
        dialog.pressedButtonStyle = R.style.ButtonBase_TextButton_PressedHighlight;
        dialog.setIconColorAttrs(R.attr.theme_color_background_icon_lowlight, R.attr.theme_color_background_icon);
        // All users is marked only when the privilege is neither set nor disabled. Its last
        // argument is true because another option always follows.
        dialog.addOption(R.string.Button_AllUsers, R.drawable.ic_all_participants, allUserListener, !adminsOnly && !noone, true);
        dialog.addOption(R.string.Button_AdminsOnly, R.drawable.ic_admin, adminUserListener, adminsOnly && !noone, hasDisabledPrivilege);
        if (hasDisabledPrivilege) {
            dialog.addOption(R.string.Button_Noone, R.drawable.ic_noone, nooneListener, noone, false);
        }
        UiHelper.showDialog(dialog);
    }
}
