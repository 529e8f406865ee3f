/*
 * Signs Alice in against a StandInServer seeded with Bob and Carol, then drives the main tabs,
 * contact details and group admin through their views. Tests add groups or messages on the server
 * before signInAlice, which stores the main screen in the main field; the tab, details and
 * settings helpers read from that field, so they only work after sign-in. Row and option helpers
 * click by visible name and let queued work settle. Tests then compare rendered list text and
 * check the server's account, group, message and call objects to confirm each action reached it.
 */
package com.Privivel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Privivel.enums.conference.PresencePrivilege;
import com.Privivel.ui.CallActivity;
import com.Privivel.ui.MainActivity;
import com.brisarex.tt.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import unnamed.AddParticipantsDialog;
import unnamed.ContactDetailFragment;
import unnamed.ControlType;
import unnamed.ConversationClickHandler;
import unnamed.ConversationDetailsFragment;
import unnamed.GroupAdminFragment;
import unnamed.OptionsDialog;
import unnamed.TalkMode;
import unnamed.TextInputDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 8 to 10: the main tabs, contact details and group admin, driven through their screens
 * with the stand-in server on the other side: Bob online, Carol away.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest extends ScreenTest {

    /**
     * Set by signInAlice. Every helper that reads tabs or fragments goes through it, so none can
     * run before sign-in.
     */
    MainActivity main;

    @Before
    public void bobAndCarol() {
        // Runs before each test, so every test starts with Bob and Carol as Alice's contacts and
        // can add more server state before signing in.
        bobAndCarolInAlicesContacts();
    }

    // ----------------------------------------------------------------------------------- helpers

    static void tap(View root, int listId, String name) {
        // The row must exist and its click must be handled. Settling afterwards lets any fragment
        // or dialog the click opens appear.
        assertTrue(row(root, listId, name).performClick());
        idle();
    }

    static void longPress(View root, int listId, String name) {
        assertTrue(row(root, listId, name).performLongClick());
        idle();
    }

    /** Taps an option of the options dialog showing; false when the option does nothing. */
    static boolean option(String name) {
        // The latest dialog must be an OptionsDialog that is showing. Its option buttons are
        // searched by their text.
        OptionsDialog options = (OptionsDialog) ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        for (int i = 0; i < options.optionsHolder.getChildCount(); i++) {
            View option = options.optionsHolder.getChildAt(i);
            if (option instanceof Button && name.equals(((Button) option).getText().toString())) {
                // performClick returns false when the button has no click listener, which is how
                // tests tell an option that does nothing.
                boolean handled = option.performClick();
                idle();
                return handled;
            }
        }
        // An option that is not listed fails with the dialog's text, so the failure shows which
        // options were offered.
        throw new AssertionError("no option " + name + " in " + text(options.getWindow().getDecorView()));
    }

    /** The dialog showing a message, closed with its positive button. */
    static String confirm() {
        TextInputDialog dialog = latestDialog();
        // The message is read before the click, because the click closes the dialog. Returning it
        // lets callers assert which confirmation was shown.
        String message = dialog.messageView.getText().toString();
        dialog.positiveButton.performClick();
        idle();
        return message;
    }

    TabHost tabs() {
        return main.findViewById(R.id.tab_host);
    }

    String badge(int tab) {
        // Each tab's child view in the tab widget holds its own count view.
        TextView count = tabs().getTabWidget().getChildAt(tab).findViewById(R.id.tabItemCountTV);
        // A hidden count returns an empty string, so "" means the tab shows no badge.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    View openTab(int tab, int frame) {
        // The tab is opened by clicking its widget child. The frame is read after the queue
        // settles, so its content has loaded.
        assertTrue(tabs().getTabWidget().getChildAt(tab).performClick());
        idle();
        return main.findViewById(frame);
    }

    View contactsTab() {
        return main.findViewById(R.id.frameContacts);
    }

    void signInAlice() throws Exception {
        main = (MainActivity) signIn();
    }

    /** The details of a group or contact, opened from its row in the contacts tab. */
    View details(int listId, String name) {
        // Tapping the row opens the detail fragment on the main screen. A null fragment fails with
        // the name that was tapped.
        tap(contactsTab(), listId, name);
        ContactDetailFragment detail = detail();
        assertNotNull("no details of " + name, detail);
        return detail.getView();
    }

    ContactDetailFragment detail() {
        return (ContactDetailFragment) fragmentOf(main, ContactDetailFragment.class);
    }

    ConversationDetailsFragment conversation() {
        return (ConversationDetailsFragment) fragmentOf(main, ConversationDetailsFragment.class);
    }

    View groupSettings() {
        // The admin fragment is added as a child of the detail fragment, so it is looked up in the
        // detail's child manager by its class's simple name.
        click(detail().getView(), R.id.groupAdminBtn);
        idle();
        Fragment admin = detail().getChildFragmentManager().findFragmentByTag(GroupAdminFragment.class.getSimpleName());
        assertNotNull("no group settings", admin);
        return admin.getView();
    }

    static String value(View screen, int id) {
        // Each settings row keeps its current value in an inner view with the id value.
        return text(screen.findViewById(id).findViewById(R.id.value));
    }

    // ---------------------------------------------------------------------------------- main tabs

    @Test
    public void theTabsListContactsBadgeWhatIsNewAndStartANewMessage() throws Exception {
        // Bob creates the group with Alice and writes to her before she signs in, so she finds a
        // new message and a missed entry once signed in.
        server.createGroup(BOB, "Hikers", ALICE);
        server.sendMessage(BOB, ALICE, "hello"); // while Alice is away: also a missed message in her recents
        signInAlice();

        assertEquals("Hikers", list(contactsTab(), R.id.groupsList));
        // Rows read as initials, then name, with " | " between fields and " / " between rows.
        assertEquals("AL | Alice / BO | Bob / CA | Carol", list(contactsTab(), R.id.recyclerView));
        assertEquals("1", badge(main.messagesTabIndex));
        assertEquals("1", badge(main.recentsTabIndex));

        View recents = openTab(main.recentsTabIndex, R.id.frameRecents);
        assertTrue(list(recents, R.id.recyclerView).startsWith("BO | Bob | Missed 1x"));
        longPress(recents, R.id.recyclerView, "Bob");
        // Deleting the selected recent clears Alice's recents on the server and shows the empty
        // view.
        click(recents, R.id.deleteBtn);
        idle();
        assertTrue(server.findAccount(ALICE).recents.isEmpty());
        assertEquals(View.VISIBLE, recents.findViewById(R.id.empty).getVisibility());

        View messages = openTab(main.messagesTabIndex, R.id.frameMessages);
        // With the recent deleted, the recents badge no longer shows after switching to messages.
        assertEquals("", badge(main.recentsTabIndex));
        assertTrue(list(messages, R.id.recyclerView).contains("BO | Bob | hello"));
        main.findViewById(R.id.floatingNewMessageBtn).performClick();
        idle();
        // The new-message button opens a contact picker. Tapping Carol opens a conversation whose
        // contact address is CAROL.
        tap(fragmentOf(main, ConversationClickHandler.class).getView(), R.id.recyclerView, "Carol");
        assertEquals(CAROL, conversation().contact.pttAddress);
    }

    @Test
    public void deletingConversationsNeedsAConnection() throws Exception {
        signInAlice();
        // This message is sent after sign-in, so idle must deliver it before the messages tab
        // lists it.
        StandInServer.Message hello = server.sendMessage(BOB, ALICE, "hello");
        idle();
        View messages = openTab(main.messagesTabIndex, R.id.frameMessages);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();

        longPress(messages, R.id.recyclerView, "Bob");
        // Setting no active network makes the device offline just for the delete, after the row
        // was already selected.
        shadowOf(network).setActiveNetworkInfo(null);
        click(messages, R.id.deleteBtn);
        assertEquals(string(R.string.Connection_ChackYourNetworkSettings), latestDialog().messageView.getText().toString());
        latestDialog().dismiss();
        // The offline delete shows the network error and leaves the message undeleted for Alice on
        // the server.
        assertFalse(hello.deletedFor.contains(ALICE));

        // The saved network info is put back and the same selection is deleted again, this time
        // reaching the server.
        shadowOf(network).setActiveNetworkInfo(online);
        click(messages, R.id.deleteBtn);
        idle();
        assertTrue(hello.deletedFor.contains(ALICE));
        assertEquals(View.VISIBLE, messages.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void withoutMessagingTheMessagesTabShowsTheDisabledNotice() throws Exception {
        // Removing OffMsgPermitted from Alice's features makes the messages tab show the disabled
        // notice instead of the list, even with a message waiting.
        server.findAccount(ALICE).features.remove(ControlType.OffMsgPermitted);
        server.sendMessage(BOB, ALICE, "hello");
        signInAlice();
        View messages = openTab(main.messagesTabIndex, R.id.frameMessages);
        assertEquals(string(R.string.Message_TokenDisabled), text(messages, R.id.empty));
        assertEquals(View.VISIBLE, messages.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, messages.findViewById(R.id.recyclerView).getVisibility());
    }

    // ---------------------------------------------------------------------------- contact details

    @Test
    public void contactDetailsSetAnAliasAFavouriteAndOpenAConversationAndACall() throws Exception {
        signInAlice();
        View detail = details(R.id.recyclerView, "Bob");
        assertTrue(text(detail).startsWith("Close | Bob | Mobile | Online"));

        click(detail, R.id.changeNameBtn);
        latestDialog().getFirstField().setText("Bobby");
        // confirm saves the alias, which updates both the detail's name and the contacts list.
        confirm();
        assertEquals("Bobby", text(detail, R.id.name));
        assertTrue(list(contactsTab(), R.id.recyclerView).contains("Bobby"));

        click(detail, R.id.addToFavouritesBtn);
        // After adding, the favourite button's label turns to the remove action, and the
        // favourites list gains the row.
        assertEquals(string(R.string.Group_Details_RemoveFromFavorites), text(detail, R.id.addToFavouritesBtn));
        assertEquals("BO | Bobby", list(contactsTab(), R.id.favoritesList));

        click(detail, R.id.sendMsgBtn);
        idle();
        assertEquals(BOB, conversation().contact.pttAddress);
        // The conversation is dismissed so the detail's call button can be clicked next.
        conversation().dismiss();
        idle();

        // the microphone is asked for first: a refusal starts no call and does not ask again
        click(detail, R.id.callBtn);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        // The rationale flag is set before the refusal. The assertSame below shows the refusal
        // starts no call and makes no new permission request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        Thread.sleep(3100); // the user takes a moment over the prompt: a call may start 3 s after the last
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
        assertNull(server.findCall(ALICE));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The same request is answered again, now granted. This starts the call with Alice as
        // inviter and Bob ringing.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Activity screen = run(main);
        assertEquals(CallActivity.class, screen.getClass());
        StandInServer.Call call = server.findCall(ALICE);
        assertEquals(ALICE, call.inviter);
        assertEquals(StandInServer.Party.RINGING, call.party(BOB).state);
    }

    @Test
    public void anEmptyAliasShowsTheNickAgainAndKeepsTheOtherAliases() throws Exception {
        signInAlice();
        // Three aliases are set in order. The third one clears the alias on the row now named
        // Bobby, which brings back Bob's nick while Carol keeps Caz.
        for (String[] alias : new String[][]{{"Carol", "Caz"}, {"Bob", "Bobby"}, {"Bobby", ""}}) {
            View detail = details(R.id.recyclerView, alias[0]);
            click(detail, R.id.changeNameBtn);
            latestDialog().getFirstField().setText(alias[1]);
            confirm();
            // Each detail is closed before the next row is tapped, so details() opens a fresh one.
            detail().dismiss();
            idle();
        }
        assertEquals("AL | Alice / BO | Bob / CA | Caz", list(contactsTab(), R.id.recyclerView));
    }

    @Test
    public void groupDetailsAddTheContactsPickedFromThoseNotInTheGroup() throws Exception {
        StandInServer.Group group = server.createGroup(ALICE, "Climbers", BOB);
        signInAlice();
        View detail = details(R.id.groupsList, "Climbers");
        // The group holds Alice and Bob, so it counts 2 participants.
        assertEquals("2 participants", text(detail, R.id.info));

        click(detail, R.id.addParticipantsBtn);
        idle();
        View picker = fragmentOf(main, AddParticipantsDialog.class).getView();
        ListView candidates = picker.findViewById(R.id.participantsList);
        // Only contacts not yet in the group are offered, and of Alice, Bob and Carol that leaves
        // only Carol.
        assertEquals(1, candidates.getCount());
        assertEquals("Carol", candidates.getItemAtPosition(0));
        candidates.setItemChecked(0, true);
        picker.findViewById(R.id.inviteBtn).performClick();
        // run lets the server answer the invite before the group and the list are checked.
        run(main);

        assertTrue(group.members.contains(CAROL));
        assertEquals("3 participants", text(detail, R.id.info));
        // Alice is the group's creator and the only one marked Admin.
        assertEquals("AL | Alice | Admin / BO | Bob / CA | Carol", list(detail, R.id.recyclerView));
    }

    /** A group left or deleted stays on the user's list without the user: its details close. */
    @Test
    public void leavingOrDeletingAGroupClosesItsDetails() throws Exception {
        StandInServer.Group hikers = server.createGroup(BOB, "Hikers", ALICE);
        StandInServer.Group climbers = server.createGroup(ALICE, "Climbers", BOB);
        signInAlice();

        // Bob's group is left and Alice's own group is deleted. Each confirmation closes the open
        // details.
        click(details(R.id.groupsList, "Hikers"), R.id.leaveGroupBtn);
        confirm();
        run(main);
        assertNull(detail());
        assertFalse(hikers.members.contains(ALICE));

        click(details(R.id.groupsList, "Climbers"), R.id.deleteGroupBtn);
        confirm();
        run(main);
        assertNull(detail());
        assertNull(server.findGroup(climbers.id));
        // With no group left for Alice, the groups list is hidden.
        assertEquals(View.GONE, contactsTab().findViewById(R.id.groupsList).getVisibility());
    }

    @Test
    public void theLastAdminCanNeitherLeaveNorStepDown() throws Exception {
        StandInServer.Group group = server.createGroup(ALICE, "Climbers", BOB);
        signInAlice();
        View detail = details(R.id.groupsList, "Climbers");

        click(detail, R.id.leaveGroupBtn);
        // The leave is confirmed, but as the only admin Alice gets the last-admin refusal instead.
        confirm();
        assertEquals(string(R.string.Group_Details_LeaveGroup_LastAdmin), latestDialog().messageView.getText().toString());
        latestDialog().dismiss();

        tap(detail, R.id.recyclerView, "Alice");
        // Tapping her own row offers Remove Admin. Its confirmation is the dismiss-yourself text,
        // followed by the last-admin refusal.
        assertTrue(option(string(R.string.Group_Details_RemoveAdmin)));
        assertEquals(string(R.string.Alert_DismissYourselfAdmin), confirm());
        assertEquals(string(R.string.Group_Details_ChangeAdmin_LastAdmin), latestDialog().messageView.getText().toString());

        assertNotNull(detail());
        assertTrue(group.members.contains(ALICE));
        assertTrue(group.admins.contains(ALICE));
    }

    // -------------------------------------------------------------------------------- group admin

    @Test
    public void groupSettingsRenameSwitchTalkModeAndKeepAPrivilegeForAdmins() throws Exception {
        StandInServer.Group group = server.createGroup(ALICE, "Climbers", BOB);
        signInAlice();
        details(R.id.groupsList, "Climbers");
        View settings = groupSettings();

        settings.findViewById(R.id.changeGroupName).performClick();
        latestDialog().getFirstField().setText("Peaks");
        // The rename reaches the server's group and the settings row shows the new name.
        confirm();
        assertEquals("Peaks", group.name);
        assertEquals("Peaks", value(settings, R.id.changeGroupName));

        settings.findViewById(R.id.changeGroupTalkMode).performClick();
        idle();
        // Choosing push-to-talk stores that mode's code on the group.
        assertTrue(option(string(R.string.Button_PTT_Mode)));
        assertEquals(TalkMode.PushToTalkMode.code, group.talkMode);
        assertEquals(string(R.string.Button_PTT_Mode), value(settings, R.id.changeGroupTalkMode));

        settings.findViewById(R.id.privilegeMakeCalls).performClick();
        assertTrue(option(string(R.string.Button_AdminsOnly)));
        // The privilege codes are combined as bit flags, so admins-only for calls leaves exactly
        // the MakeCalls code.
        assertEquals(PresencePrivilege.MakeCalls.code, group.adminPrivileges);
        assertEquals(string(R.string.Group_Details_GroupPrivilege_AdminsOnly), value(settings, R.id.privilegeMakeCalls));
    }

    @Test
    public void membersAreMadeAdminsAndRemovedFromTheirRowInTheGroupDetails() throws Exception {
        StandInServer.Group group = server.createGroup(ALICE, "Climbers", BOB);
        signInAlice();
        View detail = details(R.id.groupsList, "Climbers");

        // The same row is tapped three times: make admin, remove admin, then remove from the
        // group. Only the removal needs a confirmation.
        tap(detail, R.id.recyclerView, "Bob");
        assertTrue(option(string(R.string.Group_Details_AddAdmin)));
        assertTrue(group.admins.contains(BOB));
        assertEquals("AL | Alice | Admin / BO | Bob | Admin", list(detail, R.id.recyclerView));

        tap(detail, R.id.recyclerView, "Bob");
        assertTrue(option(string(R.string.Group_Details_RemoveAdmin)));
        assertFalse(group.admins.contains(BOB));

        tap(detail, R.id.recyclerView, "Bob");
        assertTrue(option(string(R.string.Group_Details_RemoveFromGroup)));
        confirm();
        assertFalse(group.members.contains(BOB));
        assertEquals("AL | Alice | Admin", list(detail, R.id.recyclerView));
    }

    @Test
    public void aMemberWhoIsNotAnAdminMayOnlyDoWhatTheGroupLeavesToAll() throws Exception {
        StandInServer.Group group = server.createGroup(BOB, "Hikers", ALICE, CAROL);
        // Bob created the group and is its admin. Managing participants and making calls are
        // reserved for admins, so Alice, a plain member, may do neither.
        group.adminPrivileges = PresencePrivilege.ManageParticipants.code | PresencePrivilege.MakeCalls.code;
        signInAlice();
        View detail = details(R.id.groupsList, "Hikers");
        // The reserved call right disables the call button. Delete and add participants are hidden
        // from a member.
        assertFalse(detail.findViewById(R.id.callBtn).isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.deleteGroupBtn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.addParticipantsBtn).getVisibility());

        tap(detail, R.id.recyclerView, "Bob");
        // The admin options are still listed, but their buttons do nothing, so option returns
        // false and Bob keeps his role and membership.
        assertFalse(option(string(R.string.Group_Details_RemoveAdmin)));
        tap(detail, R.id.recyclerView, "Bob");
        assertFalse(option(string(R.string.Group_Details_RemoveFromGroup)));
        assertTrue(group.admins.contains(BOB));
        assertTrue(group.members.contains(BOB));

        View settings = groupSettings();
        // Renaming is not reserved, so the name row stays enabled for a member.
        assertTrue(settings.findViewById(R.id.changeGroupName).findViewById(R.id.title).isEnabled());
        // The privilege row cannot be changed by a member, and the reserved participant management
        // shows as admins only.
        assertFalse(settings.findViewById(R.id.privilegeMakeCalls).performClick());
        assertEquals(string(R.string.Group_Details_GroupPrivilege_AdminsOnly), value(settings, R.id.privilegeManageParticipants));
    }
}
