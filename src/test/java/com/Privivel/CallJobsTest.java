package com.Privivel;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.telecom.CallAudioState;
import android.telecom.Connection;
import android.telecom.TelecomManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.Privivel.ui.CallActivity;
import com.Privivel.ui.DevelopActivity;
import com.Privivel.ui.MainActivity;
import com.brisarex.tt.StandInServer;
import com.brisarex.tt.StandInServer.Party;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelecomManager;

import java.time.Duration;

import unnamed.AddParticipantsDialog;
import unnamed.AudioSettings;
import unnamed.CallController;
import unnamed.CallType;
import unnamed.ConversationDetailsFragment;
import unnamed.OptionsDialog;
import unnamed.OutgoingCallFragment;
import unnamed.RecentType;
import unnamed.TalkMode;
import unnamed.TelecomConnection;
import unnamed.WakelockManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls from the contacts, the groups and the other side, through the call screen, with
 * the stand-in server on the other side. The call screens open over screens that scroll; with
 * Robolectric's legacy graphics a scroll bar's fade never ends, so the host (HostDisplay) would
 * redraw such a screen forever: these run with Android's own graphics, as the start command does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallJobsTest extends ScreenTest {

    /** Bob and Carol online in Alice's contacts; the microphone allowed. */
    void contactsOnline() {
        // Granted before sign-in, as every call here needs the microphone allowed.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        bobAndCarolInAlicesContacts();
        // After bobAndCarolInAlicesContacts Carol is away and Bob online; the group and conference
        // calls need her reachable too.
        server.setOnline(CAROL, true);
    }

    Activity signedInWithContacts() throws Exception {
        // The contacts and presence are set on the server first, so Alice signs in to them.
        contactsOnline();
        return signIn();
    }

    /** The row of a contacts tab list (contacts or groups), then the detail's call button. */
    static Activity callFromContacts(Activity main, int list, String name) throws Exception {
        row(main.findViewById(R.id.frameContacts), list, name).performClick();
        // Lets the fragment transaction run, so the "detail" tag can be found.
        idle();
        DialogFragment detail = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("detail");
        assertNotNull("no detail of " + name, detail);
        click(detail.getView(), R.id.callBtn);
        // run hands back whichever screen is in front: the call screen, or main when the call
        // never starts.
        return run(main);
    }

    /**
     * Contacts list by default; group calls pass R.id.groupsList.
     */
    static Activity callFromContacts(Activity main, String name) throws Exception {
        return callFromContacts(main, R.id.recyclerView, name);
    }

    /** Add, the contact ticked in the dialog, Invite. */
    static Activity addParticipant(Activity call, String address) throws Exception {
        click(call, R.id.addParticipantsBtn);
        idle();
        AddParticipantsDialog add = (AddParticipantsDialog) fragmentOf(call, AddParticipantsDialog.class);
        ((ListView) add.getView().findViewById(R.id.participantsList)).setItemChecked(add.addresses.indexOf(address), true);
        click(add.getView(), R.id.inviteBtn);
        return run(call);
    }

    static void press(View button, int action) {
        // A bare touch at (0, 0) in the button's own coordinates, all times 0; down and up go as
        // separate presses so the state while held can be checked.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        idle();
    }

    Party party(String address) {
        // The call the address takes part in, then that address's party in it; throws
        // NullPointerException when the address is in no call, as findCall then gives null.
        return server.findCall(address).party(address);
    }

    // -------------------------------------------------------------------------------------- calls

    @Test
    public void aCallToAContactRingsIsAnsweredMutedAndHungUp() throws Exception {
        Activity call = callFromContacts(signedInWithContacts(), "Bob");
        assertEquals(CallActivity.class, call.getClass());
        // The screen's visible labels in order, joined by " | "; Ringing stays until the server
        // answers.
        assertEquals("Outgoing call | Bob | Ringing… | Messages | Speaker | Hang up", visibleText(call));
        assertEquals(Party.RINGING, party(BOB).state);

        server.answer(BOB);
        // Server actions reach the app only as the main looper runs, so each one is followed by
        // run.
        call = run(call);
        // Only the start of the timer is matched: it reads 00:0x for the first ten seconds of the
        // call.
        assertTrue(visibleText(call).startsWith("Call | 00:0"));
        assertEquals(Party.IN_CALL, party(ALICE).state);
        ((ToggleButton) call.findViewById(R.id.muteBtn)).performClick();
        assertTrue(party(ALICE).muted);

        click(call, R.id.hangupBtn);
        call = run(call);
        assertTrue(call.isFinishing());
        assertNull(server.findCall(BOB));
        assertEquals(RecentType.OutgoingCall, last(server.findAccount(ALICE).recents).type);
    }

    // ------------------------------------------------------------- the rules and paths calls rest on

    /** The core holds a wakelock while a call goes on and releases it after. */
    @Test
    public void anIncomingCallIsAnsweredWhileTheCoreHoldsAWakelock() throws Exception {
        Activity call = signedInWithContacts();
        server.call(BOB, ALICE);
        call = run(call);
        assertEquals("Incoming call | Bob | Ringing… | Accept | Reject", visibleText(call));
        // The same instance the call code uses; held from the moment the call rings, before it is
        // answered.
        WakelockManager wakelock = WakelockManager.getInstance();
        assertTrue(wakelock.wakeLock.isHeld());
        assertEquals(CallType.Call.value, wakelock.owner);

        click(call, R.id.acceptBtn);
        call = run(call);
        assertEquals(Party.IN_CALL, party(ALICE).state);
        // Bob ends the call, so the release must follow a hang-up from the other side too.
        server.hangUp(BOB);
        call = run(call);
        // Released means dropped: the field is null and the owner reset, not just a lock no longer
        // held.
        assertNull(wakelock.wakeLock);
        assertEquals(-100, wakelock.owner);
    }

    /** Participants turns to the participants page, Messages opens the call's conversation. */
    @Test
    public void aGroupCallShowsItsParticipantsAsksAMemberToJoinAndOpensItsConversation() throws Exception {
        contactsOnline();
        server.createGroup(ALICE, "Team", BOB, CAROL);
        Activity call = callFromContacts(signIn(), R.id.groupsList, "Team");
        server.answer(BOB);
        server.reject(CAROL);
        call = run(call);

        click(call, R.id.participantsBtn);
        idle();
        // The participants page is page 0 of the call's pager.
        assertEquals(0, ((OutgoingCallFragment) fragmentOf(call, OutgoingCallFragment.class)).pager.getCurrentItem());
        View callView = call.getWindow().getDecorView();
        assertTrue(list(callView, R.id.participantsListViewOthers).contains("Carol"));
        // The first row of others is tapped; the ask-to-join must reach Carol, as the check below
        // shows.
        rows(callView, R.id.participantsListViewOthers).get(0).performClick();
        OptionsDialog options = (OptionsDialog) ShadowDialog.getLatestDialog();
        // Clicks every option with the matching label; with no match nothing is clicked and the
        // RINGING check fails.
        for (int i = 0; i < options.optionsHolder.getChildCount(); i++) {
            if (text(options.optionsHolder.getChildAt(i)).equals(string(R.string.Call_Menu_AskToJoin))) {
                options.optionsHolder.getChildAt(i).performClick();
            }
        }
        call = run(call);
        // Alice's call is the group call, Carol rung again in it.
        assertEquals(Party.RINGING, server.findCall(ALICE).party(CAROL).state);

        click(call, R.id.messagesBtn);
        idle();
        ConversationDetailsFragment conversation = (ConversationDetailsFragment) fragmentOf(call, ConversationDetailsFragment.class);
        assertEquals("Team", conversation.contact.sessionName);
    }

    /** A second call rings under its caller's name; rejecting it leaves the first call going. */
    @Test
    public void aSecondCallRejectedLeavesTheFirstOneGoing() throws Exception {
        Activity call = callFromContacts(signedInWithContacts(), "Bob");
        server.answer(BOB);
        call = run(call);

        server.call(CAROL, ALICE);
        call = run(call);
        assertEquals("Incoming call | Carol | Ringing… | Accept | Reject", visibleText(call));
        click(call, R.id.rejectBtn);
        call = run(call);
        assertTrue(visibleText(call).startsWith("Call | "));
        assertTrue(visibleText(call).contains("Bob"));
        assertEquals(Party.IN_CALL, server.findCall(BOB).party(ALICE).state);
        // Carol's call is gone from the server, not only from the screen.
        assertNull(server.findCall(CAROL));
    }

    /** An offline contact can't be called; the user is told so and stays on the main screen. */
    @Test
    public void callingAnOfflineContactSaysTheUserIsNotAvailable() throws Exception {
        Activity main = signedInWithContacts();
        // Bob goes offline after sign-in; the check at the end shows no call reached the server at
        // all.
        server.setOnline(BOB, false);
        Activity screen = callFromContacts(main, "Bob");
        assertEquals(MainActivity.class, screen.getClass());
        assertEquals(string(R.string.Call_UserIsNotAvailable), latestDialog().titleView.getText().toString());
        assertNull(server.findCall(ALICE));
    }

    /** The develop screen's test calls show their call, whose page reads call data of no session. */
    @Test
    public void theDevelopScreensTestCallsShowTheirCall() throws Exception {
        signedInWithContacts();
        // Built on its own, next to the signed-in main screen; its test calls need no other party.
        DevelopActivity develop = Robolectric.buildActivity(DevelopActivity.class).setup().get();
        develop.findViewById(R.id.testIncommingCallBtn).performClick();
        Activity call = run(develop);
        assertTrue(visibleText(call).startsWith(string(R.string.Call_IncommingCallTitle)));
        assertEquals(View.VISIBLE, call.findViewById(R.id.callName).getVisibility());
        assertEquals(string(R.string.Call_Ringing), ((TextView) call.findViewById(R.id.callStatusFld)).getText().toString());
        assertEquals(View.VISIBLE, call.findViewById(R.id.acceptBtn).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.rejectBtn).getVisibility());
        develop.findViewById(R.id.testOutgoingCallBtn).performClick();
        call = run(develop);
        assertTrue(visibleText(call).startsWith(string(R.string.Call_OutgoingConferenceTitle)));
        assertEquals(string(R.string.Call_Ringing), ((TextView) call.findViewById(R.id.callStatusFld)).getText().toString());
        assertEquals(View.VISIBLE, call.findViewById(R.id.hangupBtn).getVisibility());
    }

    /** Audio route and hold: Telecom carries the call, its routes are offered, its hold holds the call. */
    @Test
    public void aCallThroughTelecomOffersItsAudioRoutesAndTakesTheSystemsHold() throws Exception {
        Activity main = signedInWithContacts();
        // CALL_PHONE together with ALLOW_ALL and an outgoing call permitted lets the call be
        // placed through Telecom; the instanceof check confirms it was.
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        ShadowTelecomManager telecom = shadowOf(app.getSystemService(TelecomManager.class));
        telecom.setCallRequestMode(ShadowTelecomManager.CallRequestMode.ALLOW_ALL);
        telecom.setIsOutgoingCallPermitted(true);
        Activity call = callFromContacts(main, "Bob");
        server.answer(BOB);
        call = run(call);
        Connection connection = AudioSettings.getInstance().connection;
        assertTrue(connection instanceof TelecomConnection);
        assertEquals(Connection.STATE_ACTIVE, connection.getState());

        // Telecom reports the earpiece as route, and earpiece and speaker OR'd together as the
        // routes on offer; with two routes the speaker toggle gives way to the route button.
        connection.onCallAudioStateChanged(new CallAudioState(false, CallAudioState.ROUTE_EARPIECE,
                CallAudioState.ROUTE_EARPIECE | CallAudioState.ROUTE_SPEAKER));
        idle();
        assertEquals(View.GONE, call.findViewById(R.id.speakerBtn).getVisibility());
        click(call, R.id.routeBtn);
        Dialog routes = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.Button_Earpiece) + " | " + string(R.string.Button_Speaker), text(routes.getWindow().getDecorView()));
        // Closed, so the next screen steps act on the call screen.
        routes.dismiss();

        // Called as the system would; the hold must reach the server as Alice's party state.
        connection.onHold();
        call = run(call);
        assertEquals(Party.ON_HOLD, party(ALICE).state);
        connection.onUnhold();
        idle();
        // After Telecom's unhold the screen's Resume is pressed before IN_CALL is checked.
        click(call, R.id.resumeBtn);
        call = run(call);
        assertEquals(Party.IN_CALL, party(ALICE).state);
    }

    /** Add participants: the call turns into a conference; hanging up leaves the others in it. */
    @Test
    public void aCallTurnedIntoAConferenceByAddingAParticipantIsHungUp() throws Exception {
        Activity call = callFromContacts(signedInWithContacts(), "Bob");
        server.answer(BOB);
        // run first, so the add button is pressed on the screen showing the answered call.
        call = addParticipant(run(call), CAROL);
        server.answer(CAROL);
        call = run(call);
        // 3 counts Alice, Bob and Carol.
        assertTrue(visibleText(call).contains(string(R.string.Button_Participants) + " (3)"));

        click(call, R.id.hangupBtn);
        call = run(call);
        assertTrue(call.isFinishing());
        // Alice's hang-up removes only her; the expected text relies on parties listing Bob before
        // Carol.
        assertEquals("[" + BOB + ", " + CAROL + "]", server.findCall(BOB).parties.keySet().toString());
    }

    /** A push-to-talk group's call rings with Accept, and the user who joins it talks on the talk page. */
    @Test
    public void aPushToTalkGroupsCallIsAnsweredAndJoinedOnTheTalkPage() throws Exception {
        contactsOnline();
        StandInServer.Group group = server.createGroup(ALICE, "Walkie", BOB, CAROL);
        // Set on the server before sign-in, so Alice's app knows the group as push-to-talk.
        group.talkMode = TalkMode.PushToTalkMode.code;
        Activity main = signIn();
        server.callGroup(BOB, group.id);
        Activity call = run(main);
        assertTrue(visibleText(call).contains(string(R.string.Button_Accept)));
        click(call, R.id.acceptBtn);
        call = run(call);
        View talk = call.findViewById(R.id.talkBtn);
        // Unmuted only while held: release mutes again.
        press(talk, MotionEvent.ACTION_DOWN);
        assertFalse(party(ALICE).muted);
        press(talk, MotionEvent.ACTION_UP);
        assertTrue(party(ALICE).muted);
        click(call, R.id.hangupBtn);
        run(call);

        // Calling the group again from main lands on the talk page, with Alice IN_CALL without a
        // server.answer.
        call = callFromContacts(main, R.id.groupsList, "Walkie");
        talk = call.findViewById(R.id.talkBtn);
        press(talk, MotionEvent.ACTION_DOWN);
        assertFalse(party(ALICE).muted);
        assertEquals(Party.IN_CALL, party(ALICE).state);
    }

    /** Call ended with retry, reject: Bob turns the call down, Call again rings him again, Close leaves; Alice turns his call down. */
    @Test
    public void aRejectedCallIsCalledAgainOrClosedAndAnIncomingOneIsRejected() throws Exception {
        Activity main = signedInWithContacts();
        Activity call = callFromContacts(main, "Bob");
        server.reject(BOB);
        call = run(call);
        assertEquals("Outgoing call | " + string(R.string.Call_callEndState_eRejectHR) + " | Call again | Close", visibleText(call));
        // a while later, as a call can be started once in 3 s
        CallController.getInstance().m_lastActionTime = 0;
        click(call, R.id.retryBtn);
        call = run(call);
        assertEquals(Party.RINGING, party(BOB).state);
        server.reject(BOB);
        call = run(call);
        click(call, R.id.closeBtn);
        // Close finishes the screen once the looper has run.
        assertTrue(run(call).isFinishing());

        server.call(BOB, ALICE);
        // From main: the finished call screen can't bring the incoming one.
        call = run(main);
        click(call, R.id.rejectBtn);
        call = run(call);
        assertNull(server.findCall(BOB));
        // A call Alice rejected is kept as an incoming call, not a missed one.
        assertEquals(RecentType.IncomingCall, last(server.findAccount(ALICE).recents).type);
    }

    /** Call ended, missed: the caller gives up, in front or with the app in the background; the ended screen offers nothing and closes by itself. */
    @Test
    public void aMissedCallsEndedScreenClosesByItself() throws Exception {
        Activity call = signedInWithContacts();
        server.call(BOB, ALICE);
        call = run(call);
        server.hangUp(BOB);
        call = run(call);
        assertEquals("Incoming call | Call ended", visibleText(call));
        // The main looper's clock only moves when told; the ended screen closes within these 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(call.isFinishing());
        // Bob gave up before Alice answered, so it counts as missed.
        assertEquals(RecentType.MissedCall, last(server.findAccount(ALICE).recents).type);

        // the caller gives up while the call screen is in the background: the user returns to
        // the call ended, and the screen closes as it does in front
        server.call(BOB, ALICE);
        call = run(call);
        assertEquals(CallActivity.class, call.getClass());
        toBackground();
        server.hangUp(BOB);
        run(call);
        // toForeground hands back the screen now in front; the ended state must have waited there.
        call = toForeground(call);
        assertEquals("Incoming call | Call ended", visibleText(call));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(call.isFinishing());
    }
}
