package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.Privivel.R;
import com.Privivel.enums.conference.CallAction;
import com.Privivel.enums.conference.CallState;
import com.Privivel.models.dto.CallDataDto;
import com.Privivel.models.dto.Contact;

/**
 * The call page of a push-to-talk conference (CallPagerAdapter's second page in that talk mode).
 * The microphone is open only while the talk button is held: pressing it unmutes the call,
 * releasing it (or leaving the page) mutes it again. The page shows who is talking and offers
 * hang up, and accept while the call rings.
 */
public class PushToTalkFragment extends BaseFragment implements LifecycleListener {

    /**
     * The talk button is held down, so the microphone is open.
     */
    public boolean talking = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call_ptt, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Button btnTalk = view.findViewById(R.id.talkBtn);
        if (btnTalk != null) {
            btnTalk.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The action is masked, so a second finger's down and up arrive as pointer
                    // actions and fall to default.
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            // Pressed state is set by hand because this listener consumes the
                            // touches the button would otherwise use for it.
                            v.setPressed(true);
                            setTalking(true);
                            // Returning true claims the gesture, so the up or cancel that closes
                            // the microphone is delivered here.
                            return true;
                        case MotionEvent.ACTION_UP:
                        // CANCEL comes when a parent takes over the gesture, e.g. a swipe between
                        // pages; without it the microphone would stay open.
                        case MotionEvent.ACTION_CANCEL:
                            v.setPressed(false);
                            setTalking(false);
                            return true;
                        default:
                            // Moves are not consumed, but once DOWN was claimed the later events
                            // still arrive.
                            return false;
                    }
                }
            });
        }

        Button btnAccept = view.findViewById(R.id.acceptBtn);
        if (btnAccept != null) {
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity host = getActivity();
                    // Only a host that implements CallActionListener handles the click; any other
                    // host ignores it.
                    if (host instanceof CallActionListener) {
                        ((CallActionListener) host).answerCallWithPermission();
                    }
                }
            });
        }

        Button btnHangup = view.findViewById(R.id.hangupBtn);
        if (btnHangup != null) {
            btnHangup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity host = getActivity();
                    if (host instanceof CallActionListener) {
                        ((CallActionListener) host).onCallAction(CallAction.HangUp);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page starts with the microphone closed; it opens only while the button is held.
        setTalking(false);
        updateCallName();
        updateSpeaker();
        CallDataDto callDataDto = CallController.getInstance().getCurrentCallDto();
        // With no current call the state is Unknown, which disables talk and hides accept.
        updateTalkButton(callDataDto != null ? callDataDto.callState : CallState.Unknown);
    }

    @Override
    public void onPause() {
        // A press still held when the page goes away must not leave the microphone open.
        if (talking) {
            setTalking(false);
        }
        super.onPause();
    }

    /**
     * Opens (true) or closes (false) the microphone of the current call and shows the new state.
     */
    public void setTalking(boolean talk) {
        // Set before updateSpeaker, which reads it to pick the text.
        talking = talk;
        // Talking and mute are opposites: an open microphone means unmuted.
        CallController.getInstance().setMuted(!talk);
        if (talk) {
            // Talking again clears the "muted by" notice of an admin's mute.
            NotificationHelper.getInstance().cancelNotificationGroup("tg_mute_info");
        }
        updateSpeaker();
    }

    public final void updateCallName() {
        View view = getView();
        // Before the view exists, or after it is destroyed, nothing is updated.
        if (view == null)
            return;

        TextView tv = view.findViewById(R.id.callName);
        if (tv != null) {
            tv.setText(CallController.getInstance().getCallDisplayName());
        }
    }

    /**
     * Shows who is talking: this user while the button is held, else the participant the core
     * reported as speaking, else the hint to hold the button.
     */
    public final void updateSpeaker() {
        View view = getView();
        if (view == null)
            return;

        TextView tv = view.findViewById(R.id.pttSpeakerFld);
        if (tv == null)
            return;

        if (talking) {
            tv.setText(R.string.Call_PTT_YouAreSpeaking);
            return;
        }

        CallController controller = CallController.getInstance();
        // With no session for the active id, no one counts as speaking and the hold hint shows.
        CallSession session = controller.sessions.get(controller.activeSessionId);
        String speaking = session != null ? session.speakingPttAddress : null;
        // An empty address counts as no one speaking.
        if (speaking != null && !speaking.isEmpty()) {
            Contact contact = controller.findContact(speaking);
            // A speaker who is not among the contacts is shown by the raw address.
            String name = contact != null ? contact.displayName : speaking;
            tv.setText(getString(R.string.Call_PTT_Speaking, name));
        } else {
            tv.setText(R.string.Call_PTT_HoldToTalk);
        }
    }

    /**
     * The talk button works only while the call is in progress; a ringing call offers accept.
     */
    public final void updateTalkButton(CallState callState) {
        View view = getView();
        if (view == null)
            return;

        View btnAccept = view.findViewById(R.id.acceptBtn);
        if (btnAccept != null) {
            // Accept shows only while an incoming call rings.
            btnAccept.setVisibility(callState == CallState.IncommingRinging ? View.VISIBLE : View.GONE);
        }

        View btnTalk = view.findViewById(R.id.talkBtn);
        if (btnTalk != null) {
            boolean inCall = callState == CallState.InCall;
            btnTalk.setEnabled(inCall);
            // The listener of a disabled button is not called, so the release would never arrive;
            // the microphone is closed here instead.
            if (!inCall && talking) {
                btnTalk.setPressed(false);
                setTalking(false);
            }
        }
    }

    @Override
    public void setEventsRegistered(boolean register) {
        if (register) {
            // These ids match the cases in onEvent; add or remove them there and here together.
            EventBus2.getInstance().register(this, 505, true);
            EventBus2.getInstance().register(this, 507, true);
            EventBus2.getInstance().register(this, 508, true);
            EventBus2.getInstance().register(this, 559, true);
        } else {
            // Must list the same ids as registration, or the fragment stays registered for the
            // ones left out.
            EventBus2.getInstance().unregister(this, 505);
            EventBus2.getInstance().unregister(this, 507);
            EventBus2.getInstance().unregister(this, 508);
            EventBus2.getInstance().unregister(this, 559);
        }
    }

    @Override
    public void onEvent(int id, Bundle bundle) {
        switch (id) {
            case 505:
                // A bundle without the call DTO leaves the buttons as they are.
                if (bundle != null && bundle.containsKey("cddto")) {
                    CallDataDto callDataDto = bundle.getParcelable("cddto");
                    if (callDataDto != null) {
                        updateTalkButton(callDataDto.callState);
                    }
                }
                break;
            case 507:
                updateCallName();
                break;
            case 508:
                // An admin muted this user: the microphone is closed even while the button is
                // held, until it is pressed again.
                if (talking && CallController.getInstance().isCurrentCallFlagged()) {
                    // Only the local state is cleared and setMuted is not called; the next press
                    // goes through setTalking(true) and unmutes.
                    talking = false;
                    View view = getView();
                    View btnTalk = view != null ? view.findViewById(R.id.talkBtn) : null;
                    if (btnTalk != null) {
                        btnTalk.setPressed(false);
                    }
                }
                // Runs in either case, so the speaker line follows the mute.
                updateSpeaker();
                break;
            case 559:
                updateSpeaker();
                break;
            default:
                break;
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Leaving the page while holding the button closes the microphone.
        if (!visible && talking) {
            setTalking(false);
        }
    }
}
