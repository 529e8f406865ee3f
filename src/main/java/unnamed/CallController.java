/*
 * Coordinates calls between the app's session layer, Android Telecom and Android media. It holds a
 * table of CallSession objects keyed by session id, with one of them marked active. Call starts go
 * through a three-second throttle and a microphone permission check, and they create a TeamTalk
 * session. Session state changes arrive through onEvent and drive side effects: the ringtone, the
 * foreground services, Telecom connection state, push-to-talk, and event-bus posts to the UI.
 * Ending a call takes the session out of the table at once and tears down its TTSession later, on
 * a background thread.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telecom.DisconnectCause;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Privivel.R;
import com.Privivel.enums.conference.CallAction;
import com.Privivel.enums.conference.CallState;
import com.Privivel.enums.conference.FlagEHangupReason;
import com.Privivel.enums.conference.FlagESessionPrivilegeTypes;
import com.Privivel.models.dto.CallDataDto;
import com.Privivel.models.dto.Contact;
import com.Privivel.services.CallForegroundService;
import com.Privivel.services.CallIncomingForegroundService;
import com.Privivel.ui.CallActivity;
import com.brisarex.tt.TTSession;
import com.brisarex.tt.TeamTalkManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Objects;

/**
 * Process-wide controller reached through getInstance; most methods act on the session whose key
 * equals activeSessionId.
 */
public class CallController implements CallEventListener {

    /* ---------------------------------------------------------------------
       Singleton boilerplate
       ---------------------------------------------------------------------*/
    public static volatile CallController instance;

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists, and the check inside the lock stops two threads from each building one.
     */
    public static CallController getInstance() {
        if (instance == null) {
            synchronized (CallController.class) {
                if (instance == null) instance = new CallController();
            }
        }
        return instance;
    }

    /**
     * instance is assigned only after this constructor returns, so the first construction from
     * getInstance passes this check and any later direct construction throws.
     */
    public CallController() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance " + "of this class.");
        }
    }

    /* ---------------------------------------------------------------------
       Session bookkeeping
       ---------------------------------------------------------------------*/
    public PowerManager.WakeLock wakeLock;
    /**
     * Key of the session that per-call methods act on; 0 when none is active, as endAllCalls and
     * updateState set it.
     */
    public long activeSessionId = 0;
    public SessionList<CallSession> sessions = new SessionList<>(10);
    /**
     * Invitees of the last call made through createSessionInternal, stored together with
     * _callName.
     */
    public String[] _invitees = null;
    public String[] _pendingInvitees = null;
    public String _callName = null;
    public String _pendingTitle = null;
    public String _pendingCallerName = null;
    public String _pendingNumber = null;
    /**
     * Set by rejectCall and reset by any session state other than NotInCall; it makes hangupCall's
     * delayed hangup wait 1 second instead of 3.
     */
    public boolean _quickHangupDelay = false;
    public boolean _conferenceMode = false;
    public boolean _isInactive = false;
    public boolean _isOnHold = false;
    /**
     * Set when an incoming call rings during a phone call, so that startRingtone plays the bundled
     * earpiece sound instead of the default ringtone.
     */
    public boolean _useEarpieceRing = false;
    /**
     * Time of the last accepted call start, in milliseconds since the epoch; 0 lets the first
     * attempt through canStartCall.
     */
    public long m_lastActionTime = 0;

    /**
     * Handler holding a pending delayed hangup; it is cleared once that hangup has run.
     */
    public Handler _handler = null;

    /* ---------------------------------------------------------------------
       Runtime state
       ---------------------------------------------------------------------*/
    public boolean _isSpeakerMode = false;
    /**
     * True while CallActivity is resumed; call data arriving while it is false is parked by the
     * activity and applied on resume.
     */
    public boolean resumed = false;
    /**
     * An answer asked for before the call screen could carry it out (for example through
     * Telecom); CallActivity answers on resume and clears it.
     */
    public boolean pendingAnswer = false;
    /**
     * The number of the last call started by number, kept with _callName and _invitees so that the
     * call screen can retry it.
     */
    public String _callNumber = null;
    public boolean _timerRunning = false;
    public boolean _ringingPending = false;
    public boolean _rejectedCall = false;

    public android.media.AudioFocusRequest audioFocusRequest = null;

    /**
     * Audio focus changes are received and ignored.
     */
    public final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {

    };

    /**
     * Starts the incoming-call service only if it is not already running. startService can throw
     * IllegalStateException (for example under background start limits) or SecurityException; both
     * are caught, so an incoming call is not aborted by a service failure.
     */
    public final void startIncomingService() {
        try {
            Context context = AppContextHolder.getInstance().context;

            if (!ServiceUtils.isServiceRunning(context, CallIncomingForegroundService.class)) {
                context.startService(new Intent(context, CallIncomingForegroundService.class));
            }
        } catch (IllegalStateException isx) {
            isx.toString();
        } catch (SecurityException sx) {
            sx.toString();
        }
    }

    /**
     * Begins ringing once per ring cycle: the started flag keeps repeated calls, from both the 701
     * event and incoming-ringing states, from building a second MediaPlayer.
     */
    public void startRingtone() {

        RingtonePlayer ringplayer = RingtonePlayer.getInstance();

        if (null != ringplayer) {
            boolean useEarpiece = _useEarpieceRing;
            // The "ring once" preference is read on every call, and it decides below whether the
            // player loops.
            ringplayer.ringOnce = Preferences.getBoolean(AppContextHolder.getInstance().context, "preference_ring_once", false);

            if (!ringplayer.started) {
                try {
                    // The flags are set before preparation, so another call made while preparation
                    // is still running does not start a second player.
                    ringplayer.started = true;
                    ringplayer.stopped = false;
                    ringplayer.mediaPlayer = new MediaPlayer();
                    ringplayer.mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                            .setLegacyStreamType(AudioManager.STREAM_RING)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .build());
                    // Loops unless the ring-once preference is set, in which case the sound plays
                    // a single time.
                    ringplayer.mediaPlayer.setLooping(!ringplayer.ringOnce);

                    MediaPlayer player = ringplayer.mediaPlayer;
                    player.setOnCompletionListener(new RingtonePlaybackListener(ringplayer));
                    player.setOnPreparedListener(new RingtonePreparedListener(ringplayer));
                    player.setOnSeekCompleteListener(new NoOpSeekListener(ringplayer));

                    // The earpiece sound comes from an app asset; otherwise the system's default
                    // ringtone URI is used.
                    if (useEarpiece) {
                        AssetFileDescriptor descriptor = AppContextHolder.getInstance().context.getAssets().openFd("EarPieceRing.mp3");
                        ringplayer.mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    } else {
                        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                        ringplayer.mediaPlayer.setDataSource(AppContextHolder.getInstance().context, ringtoneUri);
                    }
                    // prepareAsync returns at once, and what happens when preparation finishes is
                    // left to the listeners set above.
                    ringplayer.mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.toString();
                    // Resetting started lets the next call to startRingtone try again after a
                    // failed setup.
                    ringplayer.started = false;
                }
            }
        }
    }

    public final void stopIncomingService() {
        Context context = AppContextHolder.getInstance().context;
        context.stopService(new Intent(context, CallIncomingForegroundService.class));
    }

    /**
     * The stopping itself is left to RingtonePlayer.stop.
     */
    public void stopRingtone() {
        RingtonePlayer ringplayer = RingtonePlayer.getInstance();

        if (null != ringplayer) {
            ringplayer.stop();
        }
    }

    /**
     * Makes the session before the active one active and hangs it up. With positions 0..2 holding
     * keys 10, 20 and 30: active 20 (index 1) selects key 10; active 10 (index 0) wraps to key 30;
     * an active id not found (negative index) also selects key 30.
     */
    public final void hangupFirstSession() {
        if (sessions.size() > 0) {
            // pick the session before the active one, wrapping to the last
            int firstSessionIndex = sessions.indexOfKey(activeSessionId);

            // Index 0 and any negative "not found" result both become size, so that keyAt(size -
            // 1) selects the last session.
            firstSessionIndex = firstSessionIndex > 0 ? firstSessionIndex : sessions.size();

            activeSessionId = sessions.keyAt(firstSessionIndex - 1);

            CallSession cs = sessions.get(activeSessionId);
            if (null != cs) {
                // The hangup receives the session's current call state, hangup reason, session
                // type and talk-mode code from its TTSession and call data.
                cs.hangup(cs.ttSession.getCallState(), cs.ttSession.getHangupReason(), cs.ttSession.getSessionType(), cs.callData.talkMode.code);
            }
        } else {
            // With no session there is nothing to hang up; event 503 is posted instead.
            EventBus2.getInstance().post(503, null);
        }
    }

    /**
     * Starts an outgoing call to a number. Without the microphone permission, the request is
     * stored in the pending fields and permission is requested under request code 4.
     */
    public void startCall(Activity activity, String callerName, String number) {
        // Rejected outright when another call start was accepted less than three seconds ago.
        if (!canStartCall()) {
            return;
        }

        if (ContextCompat.checkSelfPermission(AppContextHolder.getInstance().context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            // Without Telecom integration, a phone call that is already active would clash with
            // this one, so only a warning is shown.
            if (!AudioSettings.getInstance().telecomEnabled && ResourceUtils.isPhoneCallActive(AppContextHolder.getInstance().context)) {
                showGsmConflictWarning();
            } else if ((number != null) && !number.equals("")) {
                long sessionId = 0;
                boolean sessionCreated = false;
                try {
                    sessionId = TeamTalkManager.getInstance().core.createSession(number);
                    sessionCreated = true;
                } catch (Throwable t) {
                    t.toString();
                }

                // If createSession throws, the error is swallowed and no session is registered, so
                // the call silently does not start.
                if (sessionCreated) {
                    _isSpeakerMode = AuthStateHolder.getInstance().speakerRequested;
                    _callNumber = number;
                    createSessionInternal(sessionId, CallOrigin.NewCall, callerName, null, false, TalkMode.Unknown);
                }
            }
            // The pending request is cleared whether or not a session was made, since permission
            // is already granted and nothing is left to retry.
            _pendingCallerName = null;
            _pendingInvitees = null;
            _pendingNumber = null;
        } else //save invites and request permissons
        {
            if (null != activity) {
                Context context = AppContextHolder.getInstance().context;

                // The permission is asked for while the system says a rationale should be shown,
                // or while the stored flag (true by default) has not yet been cleared. Otherwise
                // the app's own explanation dialog is shown.
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) || Preferences.getBoolean(context, Manifest.permission.RECORD_AUDIO, true)) {
                    _pendingCallerName = callerName;
                    _pendingNumber = number;
                    _pendingInvitees = null;

                    // Request code 4 is shared by both ways of starting a call; joinExistingCall
                    // uses 5.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 4);
                    // Clearing the flag means that once the system no longer offers a rationale,
                    // later attempts show the app's dialog instead of asking again.
                    Preferences.putBoolean(context, Manifest.permission.RECORD_AUDIO, false);
                } else {
                    UiHelper.showPermissionDialog(R.string.Permission_Explain_RecordAudio, false, context);
                }
            }
        }
    }

    /**
     * Same flow as startCall, but the session is created without a number and the invitees are
     * added to it. When the permission is missing, the invitees are the stored part of the pending
     * request.
     */
    public void startCallWithInvitees(Activity activity, String callerName, String[] invitees) {
        if (!canStartCall()) {
            return;
        }

        if (ContextCompat.checkSelfPermission(AppContextHolder.getInstance().context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            Arrays.toString(invitees);
            if (!AudioSettings.getInstance().telecomEnabled && ResourceUtils.isPhoneCallActive(AppContextHolder.getInstance().context)) {
                showGsmConflictWarning();
            } else if (null != invitees && invitees.length != 0) {
                long sessionId = 0;
                boolean sessionCreated = false;
                try {
                    // A null number here creates a session that is addressed only through its
                    // invitees.
                    sessionId = TeamTalkManager.getInstance().core.createSession(null);
                    sessionCreated = true;
                } catch (Throwable t) {
                    t.toString();
                }

                if (sessionCreated) {
                    _isSpeakerMode = AuthStateHolder.getInstance().speakerRequested;
                    createSessionInternal(sessionId, CallOrigin.NewCall, callerName, invitees, false, TalkMode.Unknown);
                }
            }
            _pendingCallerName = null;
            _pendingInvitees = null;
            _pendingNumber = null;
        } else //save invites and request permissons
        {
            if (null != activity) {
                Context context = AppContextHolder.getInstance().context;

                if (activity.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) || Preferences.getBoolean(context, Manifest.permission.RECORD_AUDIO, true)) {
                    _pendingCallerName = callerName;
                    _pendingInvitees = invitees;
                    _pendingNumber = null;

                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 4);

                    Preferences.putBoolean(context, Manifest.permission.RECORD_AUDIO, false);
                } else {
                    UiHelper.showPermissionDialog(R.string.Permission_Explain_RecordAudio, false, AppContextHolder.getInstance().context);
                }
            }
        }
    }

    /**
     * Joins a session by number. Unlike the start methods it skips the three-second throttle and
     * the phone-call conflict check, and it reuses an existing session with the same id.
     */
    public void joinExistingCall(Activity activity, String callerName, String number) {
        if (ContextCompat.checkSelfPermission(AppContextHolder.getInstance().context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            long sessionId;
            try {
                // If session creation throws, the method returns without touching any state.
                sessionId = TeamTalkManager.getInstance().core.createSession(number);
            } catch (Throwable t) {
                t.toString();
                return;
            }

            // insert into hashmap if not present
            CallSession session = null;

            // A negative index means the id is not in the table yet, so a new session is created
            // and registered.
            if (sessions.indexOfKey(sessionId) < 0) {
                session = new CallSession(sessionId, TalkMode.Unknown);
                sessions.put(sessionId, session);
            } else {
                session = sessions.get(sessionId);
            }

            activeSessionId = sessionId;

            _isSpeakerMode = AuthStateHolder.getInstance().speakerRequested;

            // The user's own address goes into the session's invited list before start, so that
            // the join includes this device.
            String selfKey = AppContext.getInstance().getOwnAddress();
            // An empty caller name is stored as null, so that getCallDisplayName falls through to
            // the participant names.
            session.requestedName = callerName.equals("") ? null : callerName;
            session.ttSession.addUserToInvitedList(selfKey);
            session.start(CallOrigin.JoinExistingCall);
        } else {
            if (null != activity) {
                Context context = AppContextHolder.getInstance().context;
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) || Preferences.getBoolean(context, Manifest.permission.RECORD_AUDIO, true)) {
                    _pendingCallerName = callerName;
                    _pendingNumber = number;
                    _pendingInvitees = null;
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 5);

                    Preferences.putBoolean(context, Manifest.permission.RECORD_AUDIO, false);
                } else {
                    UiHelper.showPermissionDialog(R.string.Permission_Explain_RecordAudio, false, context);
                }
            }
        }
    }

    /**
     * Ends the active session with the given action; the recorded flag later decides the Telecom
     * disconnect cause.
     */
    public void rejectCall(CallAction action) {
        // Only Reject sets this flag. When the session ends, it picks DisconnectCause.REJECTED
        // instead of CANCELED.
        _rejectedCall = (action == CallAction.Reject);
        _isOnHold = false; // Clear on-hold state on any call action

        CallSession session = sessions.get(activeSessionId);
        if (session != null) {
            session.terminate(action);
            // The shorter delay applies only when there was a session to terminate.
            _quickHangupDelay = true;
        }
    }

    /**
     * Keeps the session's own muted flag and the TTSession's sound mute in step; this does nothing
     * when no session is active.
     */
    public void setMuted(boolean muted) {
        CallSession session = sessions.get(activeSessionId);
        if (session != null) {
            session.isMuted = muted;
            session.ttSession.muteSound(muted);
        }
    }

    /**
     * Throttle for call starts. With last = 10,000 ms, a request at 12,500 ms (spread 2,500) is
     * refused and leaves last unchanged; one at 13,001 ms (spread 3,001) is accepted and becomes
     * the new last.
     */
    public final boolean canStartCall() {
        long nowInMillis = Calendar.getInstance().getTimeInMillis();

        long spread = nowInMillis - m_lastActionTime;
        // Strictly more than 3000 ms: a request exactly three seconds later is refused.
        if (spread > 3000)  //3 seconds
        {
            m_lastActionTime = nowInMillis;
            return true;
        }

        return false;
    }

    /**
     * True only if the active session's data says OnHold and the local hold flag is also set;
     * events 703 and 702 set and clear that flag.
     */
    public boolean isCallOnHold() {
        CallDataDto callDataDto = getCurrentCallDto();
        return (null != callDataDto && callDataDto.callState == CallState.OnHold) && _isOnHold;
    }

    /**
     * true hangs up at once; false schedules the hangup on the calling thread's looper, so in that
     * case the method must run on a thread that has a Looper.
     */
    public void hangupCall(boolean initialCheck) {
        if (initialCheck) {
            hangupFirstSession();
        } else {
            // delay the hangup: 1 second after a call action, 3 seconds otherwise
            int delay = _quickHangupDelay ? 1000 : 3000;

            Integer.toString(delay);

            // Any earlier handler reference is replaced, not cancelled, so a hangup that is
            // already scheduled still runs.
            _handler = new Handler();
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hangupFirstSession();
                    _handler = null;
                }
            }, delay);
        }
    }

    // return true if a session key is newly created
    public final boolean createSessionInternal(long sessionId, CallOrigin action,
                                               String callerName, String[] invitees, boolean _alternative,
                                               TalkMode talkMode) {
        sessions.size();

        // Returns false without side effects when the id is already registered, so a duplicate
        // create neither restarts the session nor moves activeSessionId.
        boolean bExists = sessions.indexOfKey(sessionId) >= 0;

        if (bExists) // already exists
        {
            return false;
        }

        CallSession session = new CallSession(sessionId, talkMode);

        // check if mic works
        boolean micOk = false;

        // The microphone probe and the phone-call check apply only without Telecom integration.
        // With Telecom enabled, the session is always accepted.
        if (!AudioSettings.getInstance().telecomEnabled) {
            Context context = AppContextHolder.getInstance().context;

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                // A short-lived recorder at 44,100 Hz, mono, with a 44,100-byte buffer, used only
                // to test whether the microphone can be opened.
                AudioRecord ar = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);

                try {
                    // The microphone counts as usable only if the recorder starts out stopped and
                    // then reaches the recording state; finally releases the recorder on every
                    // path, including exceptions.
                    micOk = ar.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED;
                    ar.startRecording();

                    if (ar.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                        ar.stop();
                        micOk = false;
                    }
                    ar.stop();
                } finally {
                    ar.release();
                }
            } else {
                // Without the permission the probe is skipped and the microphone is assumed
                // usable, so only an active phone call can still mark the call busy.
                micOk = true;
            }

            // busy if the mic is unavailable or a phone call is active
            if (!micOk || ResourceUtils.isPhoneCallActive(context)) {
                // The new session is terminated as Busy and never enters the table, so the active
                // session stays as it was.
                session.terminate(CallAction.Busy);
                return false;
            }
        }

        // Set the session name if specified
        if (callerName != null && !callerName.equals("")) {
            // Only a non-empty caller name renames the session.
            session.ttSession.setName(callerName);
        }

        if (null != invitees) {
            for (String invitee : invitees) {
                session.addInvitee(invitee);
            }
        }

        // When _alternative is true the session is registered but not started.
        if (!_alternative) {
            session.start(action);
        }

        // remember the call and register the session
        _invitees = invitees;
        // The call details are stored and the session made active only on success, after any start
        // request.
        _callName = callerName;
        activeSessionId = sessionId;
        sessions.put(sessionId, session);
        return true;
    }

    /**
     * Handles call events by number: 703 marks hold, 701 rings, 702 holds the session, and 506
     * applies a session state change. Other numbers are ignored.
     */
    @Override
    public void onEvent(int callEvent, Bundle bundle) {
        switch (callEvent) {
            // Sets the local hold flag and posts events 509 and 510.
            case 703:
                _isOnHold = true;

                EventBus2.getInstance().post(509, null);
                EventBus2.getInstance().post(510, null);
                break;
            // Clears the call-ended flag, marks the Telecom connection as ringing when there is
            // one, then starts the incoming service and the ringtone.
            case 701:
                AudioSettings as = AudioSettings.getInstance();
                as.callEnded = false;

                if (null != as.connection) {
                    as.connection.setRinging();
                }
                getParticipants();
                startIncomingService();
                startRingtone();
                break;
            // Asks the active session's TTSession to hold the call, clears the local hold flag and
            // puts the Telecom connection on hold.
            case 702:
                CallSession session = sessions.get(activeSessionId);
                if (null != session) {
                    session.ttSession.callHold();
                }

                _isOnHold = false;

                AudioSettings asx = AudioSettings.getInstance();

                if (null != asx.connection) {
                    asx.connection.setOnHold();
                }
                break;
            case 506:
                // Event 506 carries the affected session id under key "100005"; sessions that are
                // no longer held are skipped.
                long sessionId = bundle.getLong("100005");

                TalkMode talkMode = TalkMode.PushToTalkMode;

                // State changes for sessions that are not in the table are ignored, including ones
                // already removed.
                CallSession session1 = sessions.getOrDefault(sessionId, null);

                if (null != session1) {
                    CallDataDto callDto = session1.callData;
                    Objects.toString(callDto);

                    // cases follow the declaration order of CallState
                    switch (callDto.callState.ordinal()) {
                        // Any earlier rejection is forgotten, and the call's foreground service is
                        // started if it is not running.
                        case 1:
                            _rejectedCall = false;
                            startCallService();
                            break;
                        // Reopens the call for Telecom and marks the connection as dialing.
                        case 2: {
                            AudioSettings as1 = AudioSettings.getInstance();
                            as1.callEnded = false;

                            if (null != as1.connection) {
                                as1.connection.setDialing();
                            }
                            break;
                        }
                        // Incoming ringing: the earpiece sound is chosen when a phone call is
                        // active. Local ringing is skipped when the system is already ringing.
                        case 4:
                            _rejectedCall = false;
                            _useEarpieceRing = ResourceUtils.isPhoneCallActive(AppContextHolder.getInstance().context);

                            AudioSettings as2 = AudioSettings.getInstance();

                            // systemRinging means the ring comes from elsewhere, so the app starts
                            // neither its own service nor its own ringtone.
                            if (!as2.systemRinging) {
                                startIncomingService();

                                startRingtone();
                            }
                            break;
                        // Ringing ends: the incoming service and the ringtone stop, and the
                        // ongoing-call service starts.
                        case 5:
                            stopIncomingService();
                            stopRingtone();

                            startCallService();
                            break;
                        // The call becomes active again: the hold flag clears, Telecom is told,
                        // and push-to-talk calls resume their PTT handling.
                        case 6:
                            _isOnHold = false;

                            AudioSettings as3 = AudioSettings.getInstance();

                            if (null != as3.connection) {
                                as3.connection.setActive();
                            }

                            // resume push-to-talk
                            if (callDto.talkMode == talkMode) {
                                // PTT handling resumes only for calls whose talk mode is
                                // PushToTalkMode.
                                PttHandler.getInstance().resume();
                            }
                            break;
                        // Both end states take the session out of the table and close the Telecom
                        // connection; the disconnect cause depends on whether the call was
                        // rejected.
                        case 0:
                        case 8:
                            // Removes by the call data's callPointer, which takes the session out
                            // of the table at once; the TTSession teardown follows later.
                            removeSessionById(callDto.callPointer);

                            // REJECTED is used after rejectCall(Reject) and CANCELED otherwise.
                            // The connection is destroyed and dropped in both cases, so later
                            // state changes do not touch it.
                            if (_rejectedCall) {
                                AudioSettings as4 = AudioSettings.getInstance();

                                as4.callEnded = true;
                                as4.onDisconnect();

                                if (null != as4.connection) {
                                    as4.connection.setDisconnected(new DisconnectCause(DisconnectCause.REJECTED));
                                    as4.connection.destroy();
                                    as4.connection = null;
                                }
                            } else {
                                AudioSettings as5 = AudioSettings.getInstance();

                                as5.callEnded = true;
                                as5.onDisconnect();

                                if (null != as5.connection) {
                                    as5.connection.setDisconnected(new DisconnectCause(DisconnectCause.CANCELED));
                                    as5.connection.destroy();
                                    as5.connection = null;
                                }
                            }

                            // Both foreground services stop whenever any session ends, even if
                            // other sessions remain.
                            Context context = AppContextHolder.getInstance().context;
                            context.stopService(new Intent(context, CallForegroundService.class));
                            stopIncomingService();

                            // Active-session cleanup runs only when the ended session was the
                            // active one.
                            if (sessionId == activeSessionId) {
                                stopRingtone();

                                if (callDto.talkMode == talkMode) {
                                    // PTT is switched off and each of its playback streams is
                                    // closed.
                                    PttHandler.getInstance().active = false;

                                    // Close any remaining audio playback streams
                                    for (PlaybackStream stream : PttHandler.getInstance().streams) {
                                        stream.close();
                                    }
                                }
                                // Runs after the removal above, so the ended session no longer
                                // counts as an active call.
                                boolean hasActiveCalls = CallController.getInstance().hasActiveCalls();
                                boolean isLoggedIn = AuthStateHolder.getInstance().isLoggedIn();
                                boolean isPinLockDismissed = AppContext.getInstance().pinLockDismissed;

                                // The lock is cleared only when no call remains, the user is
                                // logged in, and the PIN lock has been dismissed.
                                if (!hasActiveCalls && isLoggedIn && isPinLockDismissed) {
                                    AuthStateHolder.getInstance().setLocked(false);
                                }
                            }
                            // The mute-info notification group is cancelled for every end state,
                            // active or not.
                            NotificationHelper.getInstance().cancelNotificationGroup("tg_mute_info");
                            break;
                        default:
                            break;
                    }

                    // Any state other than NotInCall clears the short-delay flag; NotInCall keeps
                    // it for a pending hangup.
                    _quickHangupDelay = (callDto.callState != CallState.NotInCall) ? false : _quickHangupDelay;
                    _conferenceMode = (callDto.callType == CallType.Conference);
                    // The flag becomes false for InCall or incoming ringing/securing, and also
                    // when it was false and the state is not an outgoing building/ringing/securing
                    // state; otherwise it becomes true. For example, false then OutgoingRinging
                    // gives true, and then InCall gives false.
                    _isInactive = (!_isInactive && callDto.callState != CallState.OutgoingBuilding && callDto.callState != CallState.OutgoingRinging && callDto.callState != CallState.OutgoingSecuring)
                            || callDto.callState == CallState.InCall || callDto.callState == CallState.IncommingRinging || callDto.callState == CallState.IncommingSecuring
                            ? false
                            : true;

                    // Audio mode follows only the active session, and the update runs on the main
                    // thread.
                    if (sessionId == activeSessionId) {
                        new Handler(Looper.getMainLooper()).post(new AudioModeUpdater(this, callDto));
                    }

                    /***
                     * update list of sessions through event
                     */
                    Bundle sessionInfo = new Bundle();
                    // The session's call data goes out as event 505 under key "cddto" for each
                    // state change, active session or not.
                    sessionInfo.putParcelable("cddto", callDto);

                    EventBus2.getInstance().post(505, sessionInfo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null when no session is active; getCallData supplies a fallback in that case.
     */
    public CallDataDto getCurrentCallDto() {
        CallSession session = findSession(activeSessionId);
        return (session != null) ? session.callData : null;
    }

    /**
     * The call data the call page shows: the current call's; with no session behind the call
     * screen (the develop screen's test calls, or a call that has ended), the call the screen was
     * handed, kept or shows; else a call in no state.
     */
    public CallDataDto getCallData() {
        // Falls back first to the visible CallActivity's stored call, or a call built from its
        // type and state, then to an all-Unknown call. It never returns null.
        CallDataDto callDataDto = getCurrentCallDto();
        Activity screen = AppContextHolder.getInstance().activity;
        if (callDataDto == null && screen instanceof CallActivity) {
            CallActivity call = (CallActivity) screen;
            callDataDto = call.callData != null ? call.callData
                    : new CallDataDto(call.callType, call.callState, TalkMode.Unknown, new FlagEHangupReason(0), 0);
        }
        // The fallback call has hangup reason flags 0 and a call pointer of 0.
        return callDataDto != null ? callDataDto : new CallDataDto(CallType.Unknown, CallState.Unknown, TalkMode.Unknown, new FlagEHangupReason(0), 0);
    }

    /**
     * Returns null when no session is active, which getCurrentPrivilegeTypes passes straight to
     * the contact lookup.
     */
    public String getCurrentSessionKey() {
        CallSession session = sessions.get(activeSessionId);

        return (null != session) ? session.getKey() : null;
    }

    /**
     * Returns the contact's own privilege flags for the active session, or an empty flag set (0)
     * when no contact is found.
     */
    public FlagESessionPrivilegeTypes getCurrentPrivilegeTypes() {
        FlagESessionPrivilegeTypes curPrivileges = new FlagESessionPrivilegeTypes(0);

        Contact contact = AppContext.getInstance().contactStore.findSessionContact(getCurrentSessionKey());
        if (null != contact) {
            curPrivileges = contact.myPrivileges;
        }

        return (curPrivileges);
    }

    /**
     * Returns the session's live list, not a copy, so callers see later changes. With no active
     * session a new empty list is returned each time.
     */
    public ArrayList<Contact> getParticipants() {
        CallSession session = sessions.get(activeSessionId);

        if (session != null) {
            // The session's lock is held only while the reference is read, not while the caller
            // uses the list.
            synchronized (session) {
                return session.contacts; // in-place reference for realtime changes
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns null for an unknown id.
     */
    public final CallSession findSession(long pointer) {
        return sessions.getOrDefault(pointer, null);
    }

    /**
     * Re-derives the active session after sessions were removed: the active id stays while its
     * session is still held, otherwise the last held session becomes active, or 0 when none is
     * left.
     */
    public final void updateState() {
        // Example: with positions holding keys 5 and 9 and active id 7 no longer present, the
        // active id becomes 9.
        if (sessions.indexOfKey(activeSessionId) < 0) {
            activeSessionId = sessions.size() > 0 ? sessions.keyAt(sessions.size() - 1) : 0;
        }
    }

    /**
     * Name lookup runs under the session's lock so that the three fallbacks read one consistent
     * state.
     */
    public String getCallDisplayName() {
        CallSession session = sessions.get(activeSessionId);

        if (null != session) {
            synchronized (session) {
                // 1. Try the session's stored name
                String displayName = session.ttSession.getName();

                // 2. If it is empty, try the requested name.
                if (displayName == null || displayName.isEmpty()) {
                    displayName = session.requestedName;
                }

                // 3. If that's invalid too, build from participants.
                if (displayName == null || displayName.isEmpty()) {
                    // Example: participants with display names A and B give "A, B"; with no
                    // participants the result is "".
                    displayName = "";
                    ArrayList<Contact> users = session.contacts;
                    if (null != users) {
                        for (Contact contact : users) {
                            displayName += (displayName.length() > 0 ? ", " : "") + contact.displayName;
                        }
                    }
                }
                return displayName;
            }
        }
        return "";
    }

    /**
     * Looks up a participant of the active call by PTT address. Contacts without an address are
     * skipped, and null is returned when nothing matches.
     */
    public Contact findContact(String callid) {
        for (Contact contact : getInstance().getParticipants()) {
            if (null != contact.pttAddress && contact.pttAddress.equals(callid)) {
                return contact;
            }
        }

        return null;
    }

    /**
     * Counts the active session's contacts that report being in the call; 0 when no session is
     * active.
     */
    public int countConnectedParticipants() {
        CallSession session = sessions.get(activeSessionId);
        int connectedCount = 0;

        if (null != session) {
            for (Contact contact : session.contacts) {
                if (contact.isInCall()) {
                    connectedCount++;
                }
            }
        }

        return connectedCount;
    }

    // ------------------------------------------------------------------------
    // Adds invitees to the active call
    // ------------------------------------------------------------------------
    public void inviteToCall(String[] invitees, String name) {
        // Does nothing when no session is active.
        CallSession session = sessions.get(activeSessionId);

        if (null != session) {
            // Always update name if provided
            if (name != null && !name.isEmpty()) {
                session.ttSession.setName(name);
            }

            // Invitees are added and the session restarted as an invite only when at least one
            // invitee is given. A rename alone does not restart it.
            if (null != invitees && invitees.length > 0) {
                for (String invitee : invitees) {
                    session.addInvitee(invitee);
                }

                session.start(CallOrigin.InviteToExistingCall);
            }
        }
    }

    /**
     * False when no session is active; otherwise true only for conference-type calls.
     */
    public boolean isConferenceCall() {
        CallSession session = sessions.get(activeSessionId);

        return null != session && session.callData.callType == CallType.Conference;
    }

    /**
     * Reports the active session's muted flag as set by setMuted.
     */
    public boolean isCurrentCallFlagged() {
        CallSession session = sessions.get(activeSessionId);

        return null != session && session.isMuted;
    }

    /**
     * True as soon as any held session is in the IncommingRinging state, not just the active one.
     */
    public boolean hasIncomingRinging() {
        if (null != sessions) {
            for (int i = 0; i < sessions.size(); i++) {
                CallSession session = sessions.valueAt(i);

                if (session.getCallState() == CallState.IncommingRinging) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Counts every held session: any state other than Unknown or NotInCall makes the result true.
     */
    public boolean hasActiveCalls() {
        boolean hasActiveCalls = false;

        if (null != sessions) {
            for (int i = 0; i < sessions.size(); i++) {
                CallSession session = sessions.valueAt(i);
                CallState state = session.getCallState();
                // Any session that is in a call makes the result true.
                hasActiveCalls = hasActiveCalls || (state != CallState.Unknown && state != CallState.NotInCall);
            }
        }

        return hasActiveCalls;
    }

    /**
     * Ends the session without leaving it; an unknown id passes null and does nothing.
     */
    public final void removeSessionById(long sessionId) {
        releaseSession(sessions.getOrDefault(sessionId, null), false);
    }

    /**
     * Removes the session from the table at once, then tears down its TTSession 200 ms later on a
     * new thread. When leave is true, the session is left before it is released.
     */
    public final void releaseSession(final CallSession session, final boolean leave) {
        if (null != session) {
            Long.toString(session.sessionId);
            Boolean.toString(leave);

            // Removal happens synchronously here, so hasActiveCalls and endAllCalls see the table
            // without the session as soon as this returns.
            if (sessions != null && sessions.indexOfKey(session.sessionId) >= 0) {
                sessions.remove(session.sessionId);
            }

            // Runs off the main thread, so the blocking leave and release calls do not stall the
            // UI.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Long.toString(session.sessionId);

                    if (leave) {
                        session.ttSession.leave();
                    }

                    // The callback is detached before release so that no callbacks reach the
                    // session during teardown. ttSession is then nulled, so the block does not
                    // release it twice.
                    TTSession ttSession = session.ttSession;
                    if (ttSession != null) {
                        ttSession.callback = null;
                        TTLog.log("CORE <- releaseSession");
                        ttSession.releaseSession();
                        session.ttSession = null;
                    }

                    // Holders of the old list from getParticipants keep their old contents; the
                    // session gets a new empty list.
                    session.contacts = new ArrayList<Contact>();
                }
            };

            // The 200 ms delay is counted on the main looper; after it, the teardown moves to its
            // own thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Thread thread = new Thread(runnable);
                    thread.start();
                }
            }, 200);
        }
    }

    /**
     * Stops ringing and both services, posts event 602, turns off the speakerphone, terminates
     * every session as Failed, and then releases them all.
     */
    public void endAllCalls() {
        stopRingtone();

        Context context = AppContextHolder.getInstance().context;
        context.stopService(new Intent(context, CallForegroundService.class));
        stopIncomingService();
        EventBus2.getInstance().post(602, null);

        // Speakerphone is switched off only if it is on and an AudioManager was obtained.
        AudioManager audio = (AudioManager) AppContextHolder.getInstance().context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null && audio.isSpeakerphoneOn()) {
            audio.setSpeakerphoneOn(false);
        }

        // The count is taken before any release, because each release shrinks the table.
        int sessionsNumber = sessions.size();
        int sessionsProcessed = 0;

        // mark every session as failed
        while ((null != sessions) && (sessionsProcessed < sessionsNumber)) {
            // Visits sessions by position while the table is still intact; termination does not
            // remove them here.
            long index = sessions.keyAt(sessionsProcessed);

            CallSession session = sessions.get(index);

            if (null != session) {
                session.terminate(CallAction.Failed);
            }

            sessionsProcessed++;
        }

        // release all sessions
        for (int i = 0; i < sessionsNumber; i++) {
            // Each release removes the session at position 0 at once, so position 0 always holds
            // the next one. With 3 sessions, three releases empty the table.
            releaseSession(sessions.valueAt(0), false);
        }

        // With the table empty, no session is left active.
        activeSessionId = 0;
    }

    /**
     * Shows a closable warning that another phone call conflicts with starting this one.
     */
    public final void showGsmConflictWarning() {
        Context context = AppContextHolder.getInstance().context;
        UiHelper.showButtonDialog(context, 1, context.getString(R.string.Text_Warning), context.getString(R.string.Call_GsmConflict), R.string.Button_Close, null, 0, null);
    }

    /**
     * Starts the ongoing-call service only if it is not already running, and swallows the same
     * start failures as startIncomingService.
     */
    public final void startCallService() {
        try {
            Context context = AppContextHolder.getInstance().context;

            if (!ServiceUtils.isServiceRunning(context, CallForegroundService.class)) {
                context.startService(new Intent(context, CallForegroundService.class));
            }
        } catch (IllegalStateException isx) {
            isx.toString();
        } catch (SecurityException sx) {
            sx.toString();
        }
    }


}
