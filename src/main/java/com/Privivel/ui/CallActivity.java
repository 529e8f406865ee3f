/*
 * Runs the call screen, which can show over the lock screen. It listens on EventBus2 for call
 * data, title refreshes, invite results, add-participant requests, conversation requests and close
 * requests, and swaps fragments in fragmentHolder as the call's type or state changes. Call data
 * arrives from CallController on resume or through event 505 and is applied by applyCallData. That
 * method drives the call timer, the keep-screen-on flag, the proximity wake lock and the title,
 * and it remembers the last applied type and state so that repeated data is skipped. While the
 * activity is paused, incoming data is parked and the remembered type and state are reset to
 * Unknown, so onResume applies the call in full. Answering and resuming first check RECORD_AUDIO,
 * and a permission result replays the action stored in pendingAction.
 */
package com.Privivel.ui;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.Privivel.R;
import com.Privivel.enums.conference.CallAction;
import com.Privivel.enums.conference.CallState;
import com.Privivel.enums.conference.FlagEHangupReason;
import com.Privivel.models.dto.CallDataDto;
import com.Privivel.models.dto.CallInviteResultDto;
import com.Privivel.models.dto.Contact;
import com.Privivel.ui.components.DigitalTimeStop;

import java.util.ArrayList;

import unnamed.AddParticipantsDialog;
import unnamed.AppContext;
import unnamed.AppContextHolder;
import unnamed.AuthStateHolder;
import unnamed.BaseActivity;
import unnamed.CallActionListener;
import unnamed.CallController;
import unnamed.CallEndedFragment;
import unnamed.CallFragment;
import unnamed.CallSession;
import unnamed.CallType;
import unnamed.CallViewListener;
import unnamed.ConversationDetailsFragment;
import unnamed.EventBus2;
import unnamed.KeyguardUtils;
import unnamed.LockScreenFragment;
import unnamed.OutgoingCallFragment;
import unnamed.PrivilegeUtils;
import unnamed.Preferences;
import unnamed.TalkMode;
import unnamed.TimeTickCallback;
import unnamed.UiHelper;

/**
 * Acts as both the action listener and the view listener that the call fragments and dialogs call
 * back into.
 */
public class CallActivity extends BaseActivity implements CallActionListener, CallViewListener {

    // Action to run once the audio permission is granted: 1 none, 2 answer, 3 resume
    public int pendingAction = 1;
    /**
     * Last call state that applyCallData accepted. Together with callType it decides whether new
     * data needs a fragment swap, and it is reset to Unknown while the activity is paused.
     */
    public CallState callState = CallState.Unknown;
    public CallType callType = CallType.Unknown;
    /**
     * Call data parked while the activity is paused or the call lock screen is shown.
     * onCallResumed applies it.
     */
    public CallDataDto callData = null;

    /**
     * Records whether updateScreenWakeLock last asked for the proximity wake lock, so the lock is
     * only acquired or released when that answer changes.
     */
    public boolean wakeLockHeld = false;
    /**
     * Set to false on screen-off only while no call is active, and back to true on screen-on.
     * applyCallData reads it to briefly wake the screen for a ringing call.
     */
    public boolean screenOn = true;
    /**
     * True when the call-lock preference is on and either the app or the keyguard is locked. In
     * that case applyCallData shows LockScreenFragment instead of the call fragments.
     */
    public boolean callLockEnabled = false;

    /**
     * Add-participants dialog opened by event 617. It is kept so that resetCallUi can dismiss it.
     */
    public AddParticipantsDialog dialogFragment = null;

    public SensorManager sensorManager = null;
    /**
     * Whether proximityListener is currently registered, so it is registered and unregistered at
     * most once.
     */
    public boolean proximityListening = false;
    /**
     * Set by proximityListener while the reading is near. stopProximitySensor does nothing while
     * it is true.
     */
    public boolean nearProximity = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window must be allowed to show over the lock screen and turn the screen on before
        // super.onCreate. Newer releases use the activity methods, and older ones use the
        // equivalent window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            this.setShowWhenLocked(true);
            this.setTurnScreenOn(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final KeyguardManager keyguardManager = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
                if (keyguardManager != null) {
                    keyguardManager.requestDismissKeyguard(this, null);
                }
            }
        } else {
            final Window window = this.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            }
        }

        // Runs after the lock-screen setup above and before the layout is set.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_call);

        // Screen on and off broadcasts feed screenReceiver. The receiver is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.SCREEN_ON");
        registerReceiver(screenReceiver, filter);

        final Context context = AppContextHolder.getInstance().context;
        final boolean keyguardLocked = KeyguardUtils.isKeyguardLocked(context);
        final boolean appLocked = AuthStateHolder.getInstance().isLocked();
        // Example: with the preference on, the app unlocked and the keyguard locked, this is true,
        // so LockScreenFragment is shown and event 507 is not posted here.
        this.callLockEnabled = (Preferences.getBoolean(context, "preference_call_lock", false) && (appLocked || keyguardLocked));

        // Without the call lock, the title is refreshed at once through event 507. With it,
        // onCallResumed posts 507 later.
        if (!callLockEnabled) {
            EventBus2.getInstance().post(507, null);
        }

        sensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);

        overridePendingTransition(0, R.xml.zoom_out);

        // Registers for the six event ids. onDestroy unregisters the same ids.
        setEventListeners(true);

        // Call data handed over in the intent (the develop screen's test calls) is read as
        // event 505's is.
        if (getIntent().hasExtra("cddto")) {
            // The intent extras must hold a CallDataDto under "cddto", because case 505 reads that
            // key.
            onEvent(505, getIntent().getExtras());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // applyCallData reads this flag to decide whether to apply data now or park it until
        // onResume.
        CallController.getInstance().resumed = false;

        // While something is near the sensor, the listener stays registered so the near reading is
        // kept.
        if (!nearProximity) {
            stopProximitySensor();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CallController.getInstance().resumed = true;

        // The listener is registered only when no earlier registration is active and the device
        // reports a proximity sensor.
        if (!nearProximity && sensorManager != null && !proximityListening) {
            if (sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null) {
                proximityListening = true;
                sensorManager.registerListener(proximityListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

        // Applies the controller's current call data, which also rebuilds the fragment after
        // pausing reset callType and callState to Unknown.
        applyCallData(CallController.getInstance().getCurrentCallDto());

        // An answer requested while the activity was in the background runs here, unless the call
        // lock screen is showing. In that case onCallResumed handles it.
        if (CallController.getInstance().pendingAnswer && !callLockEnabled) {
            this.answerCallWithPermission();
            CallController.getInstance().pendingAnswer = false;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the lock-screen flags added in onCreate for older releases.
        final Window window = this.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        unregisterReceiver(screenReceiver);

        // Clears the near flag first, because stopProximitySensor does nothing while it is set.
        nearProximity = false;
        stopProximitySensor();

        final CallController controller = CallController.getInstance();
        // In speaker mode, the task is sent to the background.
        if (controller._isSpeakerMode) {
            moveTaskToBack(true);
        }

        setEventListeners(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down while an incoming call rings only silences the ringtone, and the key is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && this.callState == CallState.IncommingRinging) {
            CallController.getInstance().stopRingtone();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty, so the back key cannot leave the call screen.
     */
    @Override
    public void onBackPressed() {
    }

    /*
     * Permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 3 is the one used by requestRecordAudioPermission. A denial leaves
        // pendingAction unchanged.
        if (requestCode == 3 && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // pendingAction is mapped through PrivilegeUtils.getValue. A result of 1 answers, a
            // result of 2 resumes, and any other value does nothing.
            final int crudAction = PrivilegeUtils.getValue(pendingAction);
            switch (crudAction) {
                case 1: {
                    this.answerCall();
                } break;

                case 2: {
                    this.resumeCall();
                } break;
            }

            // Reset to 1 so that a later grant does not replay the same action.
            pendingAction = 1;
        }
    }

    @Override
    public void answerCallWithPermission() {
        // If audio permission is already granted, the call is answered at once. Otherwise the
        // answer waits in pendingAction for onRequestPermissionsResult.
        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);

        if (hasPermission) {
            this.answerCall();
        } else {
            pendingAction = 2;
            this.requestRecordAudioPermission();
        }
    }

    @Override
    public void onCallResumed() {
        // Called when the user gets past the call lock screen. It drops the lock, refreshes the
        // title and applies the call data parked while the lock was shown.
        callLockEnabled = false;
        EventBus2.getInstance().post(507, null);
        this.applyCallData(callData);

        if (CallController.getInstance().pendingAnswer) {
            this.answerCallWithPermission();
            CallController.getInstance().pendingAnswer = false;
        }
    }

    @Override
    public void resumeCallWithPermission() {
        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);

        if (hasPermission) {
            this.resumeCall();
        } else {
            pendingAction = 3;
            this.requestRecordAudioPermission();
        }
    }

    /**
     * The preference keyed by the permission name defaults to true and is set to false after the
     * first request. Later, if the system no longer offers a rationale, only the explanation
     * dialog appears. Example: first call, so request and store false. After the user picks "don't
     * ask again", the rationale is false and the preference is false, so the dialog is shown.
     */
    public final void requestRecordAudioPermission() {
        // Once the user has declined for good, only an explanation can be shown
        if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)
                && !Preferences.getBoolean(this, Manifest.permission.RECORD_AUDIO, true)) {
            UiHelper.showPermissionDialog(R.string.Permission_Explain_RecordAudio, false, this);
        } else {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.RECORD_AUDIO}, 3);
            Preferences.putBoolean(this, Manifest.permission.RECORD_AUDIO, false);
        }
    }

    @Override
    public void onCallAction(CallAction action) {
        // Every call action from the fragments is passed to CallController.rejectCall.
        CallController.getInstance().rejectCall(action);
    }

    /**
     * Clears the controller's hold flag and answers through the active session. Nothing is sent
     * when no session is stored under activeSessionId.
     */
    public final void answerCall() {
        final CallController controller = CallController.getInstance();
        controller._isOnHold = false;
        CallSession session = controller.sessions.get(controller.activeSessionId);
        if (session != null) {
            session.ttSession.callAnswer();
        }

        // The PIN lock counts as dismissed for this call only while the app is unlocked.
        if (!AuthStateHolder.getInstance().locked) {
            AppContext.getInstance().pinLockDismissed = true;
        }
    }

    /**
     * Same steps as answerCall, but it resumes the held call on the active session.
     */
    public final void resumeCall() {
        final CallController controller = CallController.getInstance();
        controller._isOnHold = false;
        CallSession session = controller.sessions.get(controller.activeSessionId);
        if (session != null) {
            session.ttSession.callResume();
        }

        // Marks the PIN lock dismissed under the same unlocked rule as answerCall.
        if (!AuthStateHolder.getInstance().locked) {
            AppContext.getInstance().pinLockDismissed = true;
        }
    }

    @Override
    public void setTimerVisibility(int visibility) {
        // Stops the timer with stopTimer(true) before applying the requested visibility.
        DigitalTimeStop stop = findViewById(R.id.callTimeFld);
        if (stop != null) {
            stop.stopTimer(true);
            stop.setVisibility(visibility);
        }
    }

    @Override
    public void retryCall() {
        // Starts the call again with the name and number or invitee list the controller kept from
        // the earlier attempt, choosing by _conferenceMode.
        CallController controller = CallController.getInstance();
        if (controller._conferenceMode) {
            controller.startCall(this, controller._callName, controller._callNumber);
        } else {
            controller.startCallWithInvitees(this, controller._callName, controller._invitees);
        }
    }

    @Override
    public void onInvitesSelected(String inviteName, String[] invitees) {
        // Sends the invites first, then resetCallUi clears the filter, closes the picker and shows
        // the call fragments again.
        CallController.getInstance().inviteToCall(invitees, inviteName);
        resetCallUi();
    }

    @Override
    public void onFragmentVisibilityChanged(boolean isVisible) {

    }

    @Override
    public void onFragmentShown() {

    }

    /**
     * Clears the invitation name and contact filter, resets the contact store, closes the
     * add-participants dialog, shows fragmentHolder again (event 617 hid it) and re-evaluates the
     * wake lock for the current state.
     */
    @Override
    public void resetCallUi() {
        final AppContext appContext = AppContext.getInstance();
        appContext.invitationName = "";
        appContext.contactStore.setFilter("");
        AppContext.getInstance().contactStore.reset();

        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }

        final View fragmentHolderView = findViewById(R.id.fragmentHolder);
        if (fragmentHolderView != null) {
            fragmentHolderView.setVisibility(View.VISIBLE);
        }

        updateScreenWakeLock(callState);
    }

    @Override
    public void setTimerVisible(boolean visible) {
        DigitalTimeStop stop = findViewById(R.id.callTimeFld);
        if (stop != null) {
            stop.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void updateCallTime(long startTime) {
        DigitalTimeStop stop = findViewById(R.id.callTimeFld);
        if (stop != null) {
            // Example: a start at wall time 1,000,000 ms, with the wall clock at 1,005,000 and
            // uptime at 200,000, gives an offset of 805,000. The timer time is then 195,000 on the
            // uptime clock, which is 5 seconds ago.
            stop.setVisibility(View.VISIBLE);
            // The timer counts on the uptime clock, so shift the wall-clock start time onto it
            stop.time = startTime - (System.currentTimeMillis() - SystemClock.uptimeMillis());
            // Only a stopped timer is restarted, with a new Handler and tick callback that is run
            // once at once. A running timer just takes the new start time.
            if (stop.stopped) {
                stop.stopped = false;
                stop.handler = new Handler();
                TimeTickCallback tick = new TimeTickCallback(stop);
                stop.tickCallback = tick;
                tick.run();
            }
        }
    }

    @Override
    public void onEvent(int messageId, Bundle bundle) {
        switch (messageId) {
            case 504: {
                // Only result ordinal 2 of inviteCnfResults shows the failure dialog. Other
                // results are ignored.
                if (bundle != null && bundle.containsKey("irdto")) {
                    CallInviteResultDto irdto = bundle.getParcelable("irdto");

                    if (irdto != null) {
                        if (irdto.inviteCnfResults.ordinal() == 2) {
                            UiHelper.showInviteFailureDialog(this, irdto);
                        }
                    }
                }
            } break;

            case 505: {
                if (bundle.containsKey("cddto")) {
                    CallDataDto cddto = bundle.getParcelable("cddto");
                    if (cddto != null) {
                        CallState state = cddto.callState;
                        // Outside an active call, or on hold, the proximity listener is stopped.
                        // It still stays registered while something is near.
                        if (state == CallState.NotInCall || state == CallState.Unknown || state == CallState.OnHold) {
                            stopProximitySensor();
                        }
                    }
                    applyCallData(cddto);
                }
            } break;

            case 602: {
                finish();
            } break;

            case 617: {
                // Passing Unknown releases the proximity wake lock while the participant picker
                // covers the screen.
                this.updateScreenWakeLock(CallState.Unknown);

                View fragmentHolderView = this.findViewById(R.id.fragmentHolder);
                if (fragmentHolderView != null) {
                    fragmentHolderView.setVisibility(View.GONE);
                }

                Bundle callBundle = null;

                // For a conference with a known session contact, the dialog gets the initiator
                // under key "2", with key "1" set to 2. Otherwise it gets a null bundle.
                if (this.callType == CallType.Conference) {
                    String sessionKey = CallController.getInstance().getCurrentSessionKey();
                    if (sessionKey != null && !sessionKey.isEmpty()) {
                        Contact initiator = AppContext.getInstance().contactStore.findSessionContact(sessionKey);
                        if (initiator != null) {
                            callBundle = new Bundle();
                            callBundle.putInt("1", 2);
                            callBundle.putParcelable("2", initiator);
                        }
                    }
                }

                dialogFragment = AddParticipantsDialog.newInstance(callBundle);
                dialogFragment.show(getSupportFragmentManager(), AddParticipantsDialog.class.getSimpleName());
            } break;

            case 507: {
                // Refreshes the title from the controller's current call data. Nothing happens
                // when there is no current call.
                CallDataDto cddto = CallController.getInstance().getCurrentCallDto();
                if (cddto != null) {
                    updateCallTitle(cddto);
                }
            } break;

            case 620: {
                // The Messages button opens the call's conversation: its group's, else the one
                // with the first participant (as CallFragment counts its messages).
                Contact contact = AppContext.getInstance().contactStore.findSessionContact(CallController.getInstance().getCurrentSessionKey());
                ArrayList<Contact> participants = CallController.getInstance().getParticipants();
                // Falls back to the first participant's PTT contact only when no contact matches
                // the session key. With no participants and no match, nothing opens.
                if (contact == null && participants.size() > 0) {
                    contact = AppContext.getInstance().contactStore.findPttContact(participants.get(0).pttAddress);
                }
                if (contact != null) {
                    ConversationDetailsFragment conversation = ConversationDetailsFragment.newInstance(null);
                    conversation.contact = contact;
                    conversation.show(getSupportFragmentManager(), ConversationDetailsFragment.class.getSimpleName());
                }
            } break;
        }
    }

    /**
     * Null data is ignored.
     */
    public final void applyCallData(CallDataDto callDataDto) {
        if (callDataDto != null) {
            // Push-to-talk calls leave the timer alone. Otherwise InCall starts it from the
            // session's start time, OnHold stops it with stopTimer(false), and any other state
            // stops and hides it.
            if (callDataDto.talkMode != TalkMode.PushToTalkMode) {
                CallState state = callDataDto.callState;
                DigitalTimeStop stop = findViewById(R.id.callTimeFld);

                if (stop != null) {
                    if (state == CallState.InCall) {
                        CallController controller = CallController.getInstance();
                        CallSession session = controller.sessions.get(controller.activeSessionId);
                        // The session start time is scaled by 1000 to milliseconds for
                        // updateCallTime. It becomes 0 when no active session exists.
                        long startTime = (session != null) ? session.ttSession.getCallStartTime() * 1000L : 0L;
                        updateCallTime(startTime);
                    } else if (state == CallState.OnHold) {
                        DigitalTimeStop stopTmr = (DigitalTimeStop) this.findViewById(R.id.callTimeFld);
                        if (stopTmr != null) {
                            stopTmr.stopTimer(false);
                        }
                    } else {
                        DigitalTimeStop stopTmr = (DigitalTimeStop) this.findViewById(R.id.callTimeFld);
                        if (stopTmr != null) {
                            stopTmr.stopTimer(true);
                            stopTmr.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            // A ringing call arriving right after this screen recorded NotInCall closes the
            // activity instead of being shown here.
            if (this.callState == CallState.NotInCall && callDataDto.callState == CallState.IncommingRinging) {
                finish();
                return;
            } else {
                // Any state other than NotInCall or Unknown keeps the screen on.
                boolean isInCall = (callDataDto.callState != CallState.NotInCall && callDataDto.callState != CallState.Unknown);

                Window window = this.getWindow();
                if (window != null) {
                    if (isInCall) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            }

            // Unchanged type and state stop here, so repeated data does not swap fragments again.
            if (this.callType == callDataDto.callType && this.callState == callDataDto.callState) {
                return;
            }

            // Special handling for hangup
            FlagEHangupReason hangupReason = callDataDto.hangupReason;

            if (callDataDto.callState != CallState.NotInCall && callDataDto.callState != CallState.Unknown) {
                // A new fragment is made only when the call type changes or when coming from no
                // call. A change of state within the same type keeps the current fragment.
                if (this.callType != callDataDto.callType || this.callState == CallState.NotInCall || this.callState == CallState.Unknown) {
                    Fragment fragment = null;

                    if (callLockEnabled) {
                        fragment = new LockScreenFragment();
                    } else {
                        // callType ordinal 1 shows CallFragment and 2 shows OutgoingCallFragment.
                        // Any other type resets the UI and shows CallEndedFragment.
                        switch (callDataDto.callType.ordinal()) {
                            case 1: {
                                fragment = new CallFragment();
                            } break;

                            case 2: {
                                fragment = new OutgoingCallFragment();
                            } break;

                            default: {
                                resetCallUi();
                                fragment = new CallEndedFragment();
                            } break;
                        }
                    }

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fragmentHolder, fragment);
                    // commitAllowingStateLoss lets the swap happen even when data arrives after
                    // the activity state is saved.
                    transaction.commitAllowingStateLoss();
                }
            } else if (this.callState != callDataDto.callState) {
                resetCallUi();

                Bundle bundle = new Bundle();
                bundle.putParcelable("100001", hangupReason);

                Fragment fragment = new CallEndedFragment();
                fragment.setArguments(bundle);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragmentHolder, fragment);
                transaction.commitAllowingStateLoss();
            }

            // Runs for every change in type or state, including ones that swapped no fragment.
            updateScreenWakeLock(callDataDto.callState);
            this.updateCallTitle(callDataDto);

            if (CallController.getInstance().resumed) {
                //Process call when app resumes
                if (callLockEnabled) {
                    // While the call lock screen shows, the data is kept for onCallResumed, and
                    // type and state are not recorded. The same data then passes the unchanged
                    // check again.
                    this.callData = callDataDto;
                } else {
                    this.callData = null;

                    this.callType = callDataDto.callType;
                    this.callState = callDataDto.callState;
                }
            } else {
                //Discard, call will be processed onResume
                this.callData = callDataDto;

                // Uses the type and state recorded before this call, because they are reset below.
                // A call that stops ringing while paused silences the ringtone.
                if (callState == CallState.IncommingRinging && callState != callDataDto.callState) {
                    CallController.getInstance().stopRingtone();
                }

                // With the screen off and an incoming call ringing, a bright wake lock that wakes
                // the screen is taken for up to 500 ms and then released.
                if (callDataDto.callState == CallState.IncommingRinging && !screenOn) {
                    final PowerManager pm = (PowerManager) CallActivity.this.getSystemService(POWER_SERVICE);
                    if (pm != null) {
                        PowerManager.WakeLock wlUp = pm.newWakeLock(
                                PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                                        PowerManager.ACQUIRE_CAUSES_WAKEUP, "CallActivity");

                        if (wlUp != null) {
                            wlUp.acquire(500L);
                            wlUp.release();
                        }
                    }
                }

                // Resetting to Unknown makes the unchanged check fail on the next applyCallData,
                // so onResume rebuilds the fragment for the parked call.
                this.callType = CallType.Unknown;
                this.callState = CallState.Unknown;
            }
        }
    }

    public final void updateCallTitle(CallDataDto dto) {
        int idTitle;
        String title = "";

        // Chooses by state ordinal. Ordinals 1 to 3 get an outgoing title, 4 and 5 get an incoming
        // title, and 6, 7 and 9 get the generic call title or, for conferences, the controller's
        // display name. Push-to-talk conferences use the PTT title in the first two groups.
        switch (dto.callState.ordinal()) {
            case 1:
            case 2:
            case 3: {
                if (dto.callType == CallType.Conference) {
                    idTitle = (dto.talkMode != TalkMode.PushToTalkMode) ? R.string.Call_OutgoingConferenceTitle : R.string.Call_PTTConferenceTitle;
                } else {
                    idTitle = R.string.Call_OutgoingCallTitle;
                }
                title = getString(idTitle);
            } break;

            case 4:
            case 5: {
                if (dto.callType == CallType.Conference) {
                    idTitle = (dto.talkMode != TalkMode.PushToTalkMode) ? R.string.Call_IncommingConferenceTitle : R.string.Call_PTTConferenceTitle;
                } else {
                    idTitle = R.string.Call_IncommingCallTitle;
                }
                title = getString(idTitle);
            } break;

            case 6:
            case 7:
            case 9: {
                if (dto.callType == CallType.Conference) {
                    title = CallController.getInstance().getCallDisplayName();
                } else {
                    title = getString(R.string.Call_CallTitle);
                }
            } break;
        }

        final TextView callTypeFld = this.findViewById(R.id.callTypeFld);

        // States outside those ordinals leave the title empty, so the text already shown stays.
        if (callTypeFld != null && !title.isEmpty()) {
            callTypeFld.setText(title);
        }
    }

    public final void updateScreenWakeLock(CallState callState) {
        // Every state except Unknown, OnHold and NotInCall asks for the lock. Example: InCall sets
        // it to true, and a later OnHold sets it to false and releases the lock.
        final boolean holdWakeLock = (callState != CallState.Unknown &&
                callState != CallState.OnHold && callState != CallState.NotInCall);

        if (wakeLockHeld == holdWakeLock) {
            return;
        }
        if (holdWakeLock) {
            final CallController controller = CallController.getInstance();
            // The lock is stored on CallController and shared, so a lock that is already held is
            // not acquired again.
            final PowerManager.WakeLock screenWakeLock = controller.wakeLock;
            if (screenWakeLock == null || !screenWakeLock.isHeld()) {
                final PowerManager powerManager = (PowerManager) AppContextHolder.getInstance().context.getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    try {
                        PowerManager.WakeLock lock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "voiceapp:screenWakeLockTag");
                        controller.wakeLock = lock;
                        if (lock != null) {
                            lock.acquire();
                        }
                    } catch (IllegalArgumentException e) {
                        // Wake lock level not supported on this device
                    }
                }
            }
        } else {
            final CallController controller = CallController.getInstance();
            final PowerManager.WakeLock screenWakeLock = controller.wakeLock;
            if (screenWakeLock != null && screenWakeLock.isHeld()) {
                controller.wakeLock.release();
            }
        }
        wakeLockHeld = holdWakeLock;
    }

    public final void setEventListeners(boolean bind) {
        // The true flag on 617 differs from the other five registrations. Every id registered here
        // must also be unregistered in the else branch.
        if (bind) {
            EventBus2.getInstance().register(this, 617, true);
            EventBus2.getInstance().register(this, 602, false);
            EventBus2.getInstance().register(this, 504, false);
            EventBus2.getInstance().register(this, 505, false);
            EventBus2.getInstance().register(this, 507, false);
            EventBus2.getInstance().register(this, 620, false);
        } else {
            EventBus2.getInstance().unregister(this, 617);
            EventBus2.getInstance().unregister(this, 602);
            EventBus2.getInstance().unregister(this, 504);
            EventBus2.getInstance().unregister(this, 505);
            EventBus2.getInstance().unregister(this, 507);
            EventBus2.getInstance().unregister(this, 620);
        }
    }

    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();
            if (action != null) {
                if (action.equals(Intent.ACTION_SCREEN_OFF)) {

                    // Screen-off during an active call does not clear screenOn.
                    if (callState == CallState.NotInCall || callState == CallState.Unknown) {
                        screenOn = false;
                    }
                } else {
                    if (action.equals(Intent.ACTION_SCREEN_ON)) {
                        screenOn = true;
                    }
                }
            }
        }
    };

    public final void stopProximitySensor() {
        // While something is near, the listener is left registered, so the near state is kept
        // until onDestroy clears it.
        if (!nearProximity) {
            if (sensorManager != null && proximityListening) {
                sensorManager.unregisterListener(proximityListener);
                proximityListening = false;
                nearProximity = false;
            }
        }
    }

    public SensorEventListener proximityListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // A reading from -4 to 4 inclusive counts as near, and anything outside that range
                // counts as far.
                if (event.values[0] >= -4 && event.values[0] <= 4) {
                    nearProximity = true;
                } else {
                    nearProximity = false;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor arg0, int arg1) {
        }
    };
}
