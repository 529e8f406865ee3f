// Stand-in: the native side of a call session (TTSession's native methods in the library
// TTNativeToJava), which can't be had here. Under Robolectric these implementations run instead:
// each TTSession wraps a session the stand-in core created (ShadowTeamTalkNativeI.createSession,
// or the handle of an incoming call in onInviteToConference), and its calls go to StandInServer,
// which answers through the session's on* methods on the main thread; the participant list is
// handed over at once, as the app reads it while it asks.
package com.brisarex.tt;

import com.Privivel.enums.conference.CallAction;
import com.Privivel.enums.conference.CallState;
import com.Privivel.enums.conference.ParticipantListAction;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(TTSession.class)
public class ShadowTTSession {

    @RealObject
    TTSession session;

    /**
     * The core's session this object wraps; null when the handle is unknown.
     */
    StandInServer.Leg leg;

    static StandInServer server() {
        return StandInServer.get();
    }

    /**
     * Ties the object to its session: from now on the session's news reach it, starting with
     * where the call stands.
     */
    @Implementation
    protected void setCallBackReference() {
        long handle = ReflectionHelpers.<Long>getField(session, "nativeSession");
        leg = server().findLeg(handle);
        if (leg == null) {
            return;
        }
        synchronized (server()) {
            leg.session = session;
            if (leg.state != CallState.Unknown.value) {
                leg.device.reportCallState(leg);
            }
            if (leg.call != null && !leg.call.ended) {
                leg.device.reportParticipants(leg, ParticipantListAction.NewList.code, new String[0]);
            }
        }
    }

    @Implementation
    protected int getSessionType() {
        return leg != null ? leg.type : 0;
    }

    @Implementation
    protected String getId() {
        if (leg == null) {
            return "";
        }
        synchronized (server()) {
            return leg.call != null ? leg.call.key : leg.target != null ? leg.target : "";
        }
    }

    @Implementation
    protected String getName() {
        if (leg == null) {
            return "";
        }
        return server().nameFor(leg);
    }

    /**
     * Names the call: before it starts the name goes with the invite, later every participant
     * sees a new name; the name it already has is only confirmed.
     */
    @Implementation
    protected void setName(String name) {
        if (leg == null || name == null) {
            return;
        }
        synchronized (server()) {
            leg.name = name;
            if (leg.call != null && !leg.call.ended) {
                if (name.equals(server().nameFor(leg))) {
                    leg.device.reportSessionName(leg);
                } else {
                    server().rename(leg.call, name);
                }
            }
        }
    }

    @Implementation
    protected long getCallStartTime() {
        if (leg == null) {
            return 0;
        }
        synchronized (server()) {
            return leg.call != null ? leg.call.startTime : 0;
        }
    }

    @Implementation
    protected int getCallState() {
        return leg != null ? leg.state : CallState.Unknown.value;
    }

    @Implementation
    protected int getHangupReason() {
        return leg != null ? leg.reason : 0;
    }

    @Implementation
    protected void releaseSession() {
        if (leg != null) {
            server().release(leg);
        }
    }

    @Implementation
    protected void callAnswer() {
        if (leg != null) {
            synchronized (server()) {
                if (leg.call != null) {
                    server().answer(leg.call, server().partyOf(leg));
                }
            }
        }
    }

    @Implementation
    protected void callResume() {
        if (leg != null) {
            synchronized (server()) {
                if (leg.call != null) {
                    server().hold(leg.call, server().partyOf(leg), false);
                }
            }
        }
    }

    @Implementation
    protected void callHold() {
        if (leg != null) {
            synchronized (server()) {
                if (leg.call != null) {
                    server().hold(leg.call, server().partyOf(leg), true);
                }
            }
        }
    }

    /**
     * Hangs up, rejects (CallAction.Reject, Busy) or cancels, with the reason given.
     */
    @Implementation
    protected void callHangup(int reason) {
        if (leg != null) {
            server().hangup(leg, reason);
        }
    }

    @Implementation
    protected void leave() {
        if (leg != null) {
            server().hangup(leg, CallAction.HangUp.value);
        }
    }

    /**
     * Reports one participant again (onContactListCallback), at once.
     */
    @Implementation
    protected void updateContact(String pttAddress) {
        if (leg == null || pttAddress == null) {
            return;
        }
        ShadowTeamTalkNativeI.ContactRow row = server().participant(leg, pttAddress);
        if (row != null) {
            report(row);
        }
    }

    /**
     * Reports every participant (onContactListCallback), at once.
     */
    @Implementation
    protected void getContactList() {
        if (leg == null) {
            return;
        }
        for (String address : server().participants(leg)) {
            ShadowTeamTalkNativeI.ContactRow row = server().participant(leg, address);
            if (row != null) {
                report(row);
            }
        }
    }

    void report(ShadowTeamTalkNativeI.ContactRow row) {
        session.onContactListCallback(row.address, row.nick, row.presence, row.connection, row.clientType, row.type,
                row.sessionStatus, row.lastSeen);
    }

    @Implementation
    protected int addUserToInvitedList(String pttAddress) {
        if (leg == null || pttAddress == null) {
            return 0;
        }
        synchronized (server()) {
            if (!leg.invited.contains(pttAddress)) {
                leg.invited.add(pttAddress);
            }
            return leg.invited.size();
        }
    }

    /**
     * Sends the invites with their origin (CallOrigin code); the result comes in
     * onInviteUsersCnf.
     */
    @Implementation
    protected int inviteUsers(int inviteId) {
        if (leg == null) {
            return 0;
        }
        server().invite(leg, inviteId);
        return 0;
    }

    /**
     * Mutes a participant, or everyone else when pttAddress is the call's id.
     */
    @Implementation
    protected void muteActive(String pttAddress, boolean mute) {
        if (leg == null || pttAddress == null) {
            return;
        }
        synchronized (server()) {
            if (leg.call != null) {
                server().muteOthers(leg.call, server().partyOf(leg), pttAddress, mute);
            }
        }
    }

    /**
     * Closes (true) or opens the own microphone; in push-to-talk an open microphone speaks.
     */
    @Implementation
    protected void muteSound(boolean mute) {
        if (leg == null) {
            return;
        }
        synchronized (server()) {
            if (leg.call != null) {
                server().mute(leg.call, server().partyOf(leg), mute);
            }
        }
    }
}
