package unnamed;

import android.os.Bundle;

import com.Privivel.enums.conference.CallAction;
import com.Privivel.enums.conference.CallState;
import com.Privivel.enums.conference.FlagEHangupReason;
import com.Privivel.models.dto.CallDataDto;
import com.Privivel.models.dto.Contact;
import com.brisarex.tt.TTSession;

import java.util.ArrayList;

/**
 * The app side of one call session: it owns the native TTSession, receives its callbacks and
 * keeps what the call screens read (call data, participants, speaker, mute state). Every call
 * state change the core reports is posted as event 506 with the session id under "100005", and
 * CallController handles it.
 */
public class CallSession implements SessionCallback, CallEventListener {

    /**
     * The id ChatClient.createSession returned; also the key in CallController.sessions and the
     * callPointer of the call data.
     */
    public final long sessionId;
    /**
     * The talk mode of the session's call; a session the user starts or joins on a group learns
     * its group's mode from the core (event 903) before the first call state arrives.
     */
    public TalkMode talkMode;
    /**
     * Set to null by CallController.releaseSession once the native session is released.
     */
    public TTSession ttSession;
    /**
     * The last call state the core reported; Unknown until the first report.
     */
    public CallDataDto callData;
    /**
     * The session's participants as the core lists them, kept sorted by ContactComparator. Read
     * and replaced under the session's lock.
     */
    public ArrayList<Contact> contacts = new ArrayList<>();
    /**
     * True while TTSession reloads the whole list, so contacts are appended without checks.
     */
    public boolean loadingContacts = false;
    /**
     * Addresses of the participants the call screen shows, in the core's order.
     */
    public String[] participantAddresses;
    /**
     * Address of the participant speaking now, null when nobody speaks.
     */
    public String speakingPttAddress;
    /**
     * Name asked for when joining; CallController.getCallDisplayName falls back to it.
     */
    public String requestedName;
    /**
     * Own microphone muted, by the user (CallController.setMuted) or by an admin (onMuteActive).
     */
    public boolean isMuted = false;

    /**
     * Creates the native session object for sessionId at once, so core callbacks for it reach
     * this session from then on.
     */
    public CallSession(long sessionId, TalkMode talkMode) {
        this.sessionId = sessionId;
        this.talkMode = talkMode;
        // Starts as Unknown so getCallState never returns null before the first report.
        this.callData = new CallDataDto(CallType.Unknown, CallState.Unknown, talkMode, new FlagEHangupReason(0), sessionId);
        // Built after callData is set, because TTSession gets this object as its callback and a
        // callback reads callData.
        this.ttSession = new TTSession(sessionId, this);
        String key = ttSession.getId();
        // Only a session with no talk mode yet and a known session contact asks the core; the
        // answer arrives as 903.
        if (talkMode == TalkMode.Unknown && AppContext.getInstance().contactStore.findSessionContact(key) != null) {
            // Registered before the request so an early answer cannot be missed.
            EventBus2.getInstance().register(this, 903, false);
            AppContext.getInstance().requestTalkMode(key, TalkMode.Unknown);
        }
    }

    /**
     * The core's answer to the talk mode asked for in the constructor.
     */
    @Override
    public void onEvent(int event, Bundle params) {
        // Answers for other sessions, and events without params, are ignored.
        if (params != null && params.getString("100004", "").equals(getKey())) {
            // Unregistered on the first matching answer, so the mode is taken once.
            EventBus2.getInstance().unregister(this, 903);
            synchronized (this) {
                // A missing mode code reads as 1.
                talkMode = TalkMode.fromCode(params.getInt("100020", 1));
                // Rebuilt so the stored call data carries the new mode along with the old type,
                // state and reason.
                callData = new CallDataDto(callData.callType, callData.callState, talkMode, callData.hangupReason, sessionId);
            }
        }
    }

    /**
     * Sends the invites collected with addInvitee; the result comes back in onInviteUsersCnf with
     * the same origin.
     */
    public void start(CallOrigin origin) {
        ttSession.inviteUsers(origin.value);
    }

    public void addInvitee(String pttAddress) {
        ttSession.addUserToInvitedList(pttAddress);
    }

    /**
     * Ends the call in the core with the action as the hangup reason; the core then reports the
     * ended state through onCallStateChanged.
     */
    public void terminate(CallAction action) {
        ttSession.callHangup(action.value);
    }

    /**
     * Reports the session again with the core's own values (call state, hangup reason, session
     * type, talk mode), as CallController.hangupFirstSession does for the session left once the
     * one in front has ended: a call going on comes back to the call screen, an ended one is
     * removed.
     */
    public void hangup(int callState, int hangupReason, int sessionType, int talkMode) {
        // Unlike onCallStateChanged, the talk mode here comes from the argument, not the field.
        updateCallData(CallType.fromCode(sessionType), CallState.fromCode(callState), TalkMode.fromCode(talkMode), hangupReason);
    }

    public CallState getCallState() {
        return callData.callState;
    }

    /**
     * The core's id of the session (a group's session id for group calls), or null once the
     * native session is released.
     */
    public String getKey() {
        // Read once into a local, since releaseSession may set the field to null between the check
        // and the call.
        TTSession session = ttSession;
        return session != null ? session.getId() : null;
    }

    /**
     * The name the core holds for the session, or null once the native session is released.
     */
    public String getSessionName() {
        TTSession session = ttSession;
        return session != null ? session.getName() : null;
    }

    /**
     * Called by TTSession when the core reports a new call state.
     */
    @Override
    public void onCallStateChanged(int callState, int hangupResult, int hangupReason, int isForceCmd) {
        TTSession session = ttSession;
        // After release, the previous call type is kept.
        CallType callType = session != null ? CallType.fromCode(session.getSessionType()) : callData.callType;
        updateCallData(callType, CallState.fromCode(callState), talkMode, hangupReason);
    }

    /**
     * Stores the new call data, then posts 506 for CallController.
     */
    public final void updateCallData(CallType callType, CallState callState, TalkMode mode, int hangupReason) {
        // Replaced as a whole under the lock, so readers never see a mix of old and new values.
        synchronized (this) {
            callData = new CallDataDto(callType, callState, mode, new FlagEHangupReason(hangupReason), sessionId);
        }
        // Posted after the lock is released, so the 506 handlers run without holding it.
        Bundle bundle = new Bundle();
        bundle.putLong("100005", sessionId);
        EventBus2.getInstance().post(506, bundle);
    }
}
