/*
 * Drives an in-call screen. It reads call data from CallController and audio state from
 * AudioRouteManager, then sets the visibility, enabled state and text of the call buttons, the
 * status label, the status animation and a grid of up to eight participant tiles. applyCallState
 * is the central path: it picks button and label settings from the state's ordinal, stores the
 * state in callState, then rebuilds the tiles through updateCubes, which draws them only when that
 * field is InCall. onResume and onEvent re-run the individual update methods, and
 * setEventsRegistered subscribes to the EventBus2 ids that onEvent dispatches on. Call-control
 * clicks go to the host activity when it implements CallActionListener; other clicks are posted as
 * EventBus2 ids. routeVisible is written by setButtonsVisible and read by updateRouteButton, so
 * the route button depends on the last call state applied.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.Privivel.R;
import com.Privivel.enums.conference.CallAction;
import com.Privivel.enums.conference.CallState;
import com.Privivel.enums.conference.ParticipantStatus;
import com.Privivel.models.dto.CallDataDto;
import com.Privivel.models.dto.Contact;
import com.Privivel.ui.components.MonogramView;
import com.Privivel.ui.gfx.shapes.CircleImageView;
import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.Objects;

public class CallFragment extends BaseFragment
        implements LifecycleListener
{
    public static final int ZERO = 0;

    /**
     * Last state passed to applyCallState. It starts as Unknown, so updateCubes only hides the
     * grid until applyCallState has recorded InCall.
     */
    public CallState callState = CallState.Unknown;
    /**
     * Only read by animateToHalfSize, which does nothing while this is false.
     */
    public boolean animateOnLayout = true;
    /**
     * Holds the bSpeaker argument of the last setButtonsVisible call. updateRouteButton shows the
     * route button only when this is true and AudioRouteManager reports audio connected.
     */
    public boolean routeVisible = false;

    /**
     * Switches the system speakerphone to match the toggle. It does nothing once the fragment has
     * no host activity. bindButtons attaches it only when AudioRouteManager reports no connected
     * audio.
     */
    public CompoundButton.OnCheckedChangeListener speakerListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton b, boolean state)
        {
            FragmentActivity host = getActivity();
            if(host != null)
            {
                AudioManager audioManager = (AudioManager) host.getSystemService(Context.AUDIO_SERVICE);
                if(audioManager != null)
                {
                    audioManager.setSpeakerphoneOn(state);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_call_process, container, false);
    }

    /**
     * Resyncs the whole screen with CallController on every resume. The mute toggle is set before
     * super.onResume and everything else after it. Each step is a no-op if the view is gone.
     */
    @Override
    public void onResume()
    {
        setMuteState(CallController.getInstance().isCurrentCallFlagged());

        super.onResume();

        updateCallName();

        CallDataDto callDataDto = CallController.getInstance().getCallData();
        // applyCallState ends by calling updateCubes, so the participant tiles are rebuilt here as
        // well.
        applyCallState(callDataDto.callType, callDataDto.callState);
        updateRouteButton();
        updateResumeButton();
        updateParticipantsButton();
        updateMessagesButton();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // bindButtons looks the view up through getView rather than using the view parameter. By
        // the time onViewCreated runs, the framework has already stored the inflated view.
        bindButtons();
    }

    /**
     * Copies CallController's display name into the callName label. It is called on resume and on
     * event 507, and leaves the label alone when the view is detached.
     */
    public final void updateCallName()
    {
        View view = getView();
        if(view == null)
            return;

        TextView tv = view.findViewById(R.id.callName);
        if(tv != null)
        {
            tv.setText(CallController.getInstance().getCallDisplayName());
        }
    }


    /**
     * Builds an ordered contact list for the active session and spreads it over the tiles cube1 to
     * cube8. When callState is not InCall, only callGrid is hidden and the tile contents stay as
     * they were. An empty list returns before any view is touched, so the previously drawn tiles
     * remain on screen.
     */
    public final void updateCubes()
    {
        ArrayList<Contact> contacts = null;

        if(callState == CallState.InCall)
        {
            CallController c = CallController.getInstance();
            // A missing session for activeSessionId gives an empty list, which ends the method at
            // the size check below.
            CallSession cSession = c.sessions.get(c.activeSessionId);
            if(cSession != null)
            {
                // The result follows the order of participantAddresses. Contacts with no matching
                // pttAddress appear as a placeholder that uses the address as both fields.
                contacts = new ArrayList<>();
                final String[] sessionIds = cSession.participantAddresses;
                if(sessionIds != null && sessionIds.length > 0)
                {
                    final ArrayList<Contact> cSet;
                    // Only the read of the contacts reference is inside the lock. The search below
                    // walks that same list object.
                    synchronized(cSession)
                    {
                        cSet = cSession.contacts;
                    }

                    // Linear search per address, so cost is addresses times contacts. The first
                    // contact with an equal pttAddress wins, and contacts with a null pttAddress
                    // never match. Example: addresses [a, b] with contacts holding only b gives
                    // [placeholder a, contact b].
                    for(String sessionId : cSession.participantAddresses)
                    {
                        boolean found = false;
                        for(Contact c2 : cSet)
                        {
                            if(c2.pttAddress != null && c2.pttAddress.equals(sessionId))
                            {
                                found = true;
                                contacts.add(c2);
                                break;
                            }
                        }

                        if(!found)
                        {
                            Contact c2 = new Contact(sessionId, sessionId);
                            contacts.add(c2);
                        }
                    }
                }
            }
            else
            {
                contacts = new ArrayList<>();
            }

            // Leaves the grid untouched when there is nobody to show.
            if(contacts.size() == 0)
                return;

            View view = getView();
            if(view == null)
                return;

            int size = contacts.size();

            // Row visibility follows the participant count. Example: size 3 shows callGrid and
            // layoutCube34 and hides layoutCube56 and layoutCube78. layoutCube34 already appears
            // at size 2 because the second participant goes into cube3.
            View callGrid = view.findViewById(R.id.callGrid);
            if(callGrid != null)
                callGrid.setVisibility(size >= 1 ? View.VISIBLE : View.INVISIBLE);

            View layoutCube34 = view.findViewById(R.id.layoutCube34);
            if(layoutCube34 != null)
                layoutCube34.setVisibility(size >= 2 ? View.VISIBLE : View.GONE);

            View layoutCube56 = view.findViewById(R.id.layoutCube56);
            if(layoutCube56 != null)
                layoutCube56.setVisibility(size >= 5 ? View.VISIBLE : View.GONE);

            View layoutCube78 = view.findViewById(R.id.layoutCube78);
            if(layoutCube78 != null)
                layoutCube78.setVisibility(size >= 7 ? View.VISIBLE : View.GONE);

            View cubeLayout = null;
            // Visits all eight tiles on every refresh, so tiles beyond the current count are
            // cleared rather than left with old contacts.
            for(int cubeIndex = 1; cubeIndex <= 8; cubeIndex++)
            {
                if(cubeIndex == 1)
                    cubeLayout = view.findViewById(R.id.cube1);
                else if(cubeIndex == 2)
                    cubeLayout = view.findViewById(R.id.cube2);
                else if(cubeIndex == 3)
                    cubeLayout = view.findViewById(R.id.cube3);
                else if(cubeIndex == 4)
                    cubeLayout = view.findViewById(R.id.cube4);
                else if(cubeIndex == 5)
                    cubeLayout = view.findViewById(R.id.cube5);
                else if(cubeIndex == 6)
                    cubeLayout = view.findViewById(R.id.cube6);
                else if(cubeIndex == 7)
                    cubeLayout = view.findViewById(R.id.cube7);
                else
                    cubeLayout = view.findViewById(R.id.cube8);

                // A missing tile id ends the whole method, so the tiles after it are not updated.
                if(cubeLayout == null)
                    return;

                // With two participants they are placed diagonally in cubes 1 and 3
                Contact contact = null;
                // With two participants, cubes 2 and 4 get no contact and are hidden. Otherwise
                // tiles fill in list order. Example: size 3 fills cube1 to cube3 and hides cube4
                // to cube8. Contacts past the eighth are never shown.
                if(size == 2)
                {
                    if(cubeIndex == 1)
                        contact = contacts.get(0);
                    else if(cubeIndex == 3)
                        contact = contacts.get(1);
                }
                else
                {
                    if(cubeIndex <= size)
                        contact = contacts.get(cubeIndex - 1);
                }

                MonogramView mgvMonogram = (MonogramView) cubeLayout.findViewById(R.id.monogram);
                TextView lblMonoName = (TextView) cubeLayout.findViewById(R.id.monogramName);
                ImageView imgHoldStatus = cubeLayout.findViewById(R.id.monogramHoldStatus);

                // An empty tile hides its children and collapses the tile with GONE.
                if(contact == null)
                {
                    if(mgvMonogram != null)
                        mgvMonogram.setVisibility(View.INVISIBLE);

                    if(lblMonoName != null)
                        lblMonoName.setVisibility(View.INVISIBLE);

                    if(imgHoldStatus != null)
                        imgHoldStatus.setVisibility(View.INVISIBLE);

                    cubeLayout.setVisibility(View.GONE);
                }
                else
                {
                    // A new listener bound to this contact replaces the previous one on each
                    // refresh.
                    cubeLayout.setOnClickListener(new ContactClickListener(this, contact));

                    if(mgvMonogram != null)
                    {
                        // View.post queues the runnable on the UI thread, so it runs after this
                        // method has finished and after the setText calls below.
                        mgvMonogram.post(new CallNameRunnable(this, mgvMonogram));
                        mgvMonogram.setText(MonogramHelper.getInitials(contact.displayName));
                        // A held participant shows no initials; the hold icon below is faded in
                        // instead.
                        if(contact.isOnHold())
                            mgvMonogram.setText("");
                        else
                            mgvMonogram.setText(MonogramHelper.getInitials(contact.displayName));
                    }

                    if(lblMonoName != null)
                    {
                        // Names are written only for conference calls. In a one-to-one call the
                        // label is made invisible.
                        if(CallController.getInstance().isConferenceCall())
                        {
                            lblMonoName.post(new CallNameRunnable(this, lblMonoName));
                            lblMonoName.setText(contact.displayName);
                        }
                        else
                        {
                            lblMonoName.setVisibility(View.INVISIBLE);
                        }
                    }

                    if(imgHoldStatus != null)
                    {
                        imgHoldStatus.post(new ImageLoadRunnable(this, imgHoldStatus));
                        if(contact.isOnHold())
                        {
                            // Fades the hold icon in over 500 ms. When not on hold it is simply
                            // hidden, with no animation.
                            ViewAnimator.fadeIn(imgHoldStatus, 500L);
                        }
                        else
                        {
                            imgHoldStatus.setVisibility(View.INVISIBLE);
                        }
                    }

                    CircleImageView hCircleImageView = (CircleImageView)cubeLayout.findViewById(R.id.monogramVoiceStatus);
                    if(hCircleImageView != null)
                    {
                        hCircleImageView.post(new ImageLoadRunnable(this, hCircleImageView));

                        // A null userSessionStatus counts as neither speaking nor muted.
                        boolean speaking = contact.userSessionStatus != null && contact.userSessionStatus.hasFlag(ParticipantStatus.Speaking);
                        if(speaking)
                            hCircleImageView.show();
                        else
                            hCircleImageView.hide();
                    }

                    // The mute icon uses GONE, not INVISIBLE, so it frees its space when the
                    // participant is not muted.
                    ImageView imgMuteStatus = cubeLayout.findViewById(R.id.monogramMuteStatus);
                    if(imgMuteStatus != null)
                        imgMuteStatus.setVisibility(contact.userSessionStatus != null
                                && contact.userSessionStatus.hasFlag(ParticipantStatus.MuteActive) ? View.VISIBLE : View.GONE);

                    // Re-shows a tile that an earlier refresh may have collapsed to GONE.
                    cubeLayout.setVisibility(View.VISIBLE);
                }

            }
        }
        else
        {
            // Outside InCall the grid is only hidden. Tile contents and click listeners stay as
            // they were, ready for the next InCall refresh.
            View view = getView();
            if(view == null)
                return;

            View callGrid = view.findViewById(R.id.callGrid);
            if(callGrid != null)
                callGrid.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the route button only while audio is connected and routeVisible is set. Its top icon
     * follows AudioRouteManager.audioRoute, and its label reads headset or speaker. It runs on
     * event 704 and on resume.
     */
    public final void updateRouteButton()
    {
        final View view = getView();
        if(view == null)
            return;

        final Button btnRoute = (Button)view.findViewById(R.id.routeBtn);
        if(btnRoute != null)
        {
            btnRoute.setVisibility(AudioRouteManager.getInstance().isAudioConnected() && routeVisible ? View.VISIBLE : View.GONE);

            // The button is already GONE here, so its icon and text are left as they were.
            if(!AudioRouteManager.getInstance().isAudioConnected())
            {
                return;
            }

            final Context context = getContext();
            if(context != null)
            {
                // Any value other than 8, 2 or 4, including 1, falls through to the earpiece icon.
                final int currentRouteType = AudioRouteManager.getInstance().audioRoute;

                // Route types: 1 earpiece, 2 bluetooth, 4 wired headset, 8 speaker
                int resId;

                if(currentRouteType == 8)
                {
                    resId = R.drawable.button_call_route_speaker;
                }
                else if(currentRouteType == 2)
                {
                    resId = R.drawable.button_call_route_bluetooth;
                }
                else if(currentRouteType == 4)
                {
                    resId = R.drawable.button_call_route_wired_headset;
                }
                else
                {
                    resId = R.drawable.button_call_route_earpiece;
                }

                // getResources needs the fragment to be attached, which the non-null context above
                // indicates. The drawable is set as the top compound drawable at its intrinsic
                // size.
                final Drawable imgRoute = getResources().getDrawable(resId, context.getTheme());
                if(imgRoute != null)
                    btnRoute.setCompoundDrawablesWithIntrinsicBounds(null, imgRoute, null, null);
            }

            // The label says headset only when a headset is available and the active route is 2 or
            // 4. Every other case, the earpiece route included, shows the speaker text.
            boolean needHeadsetText = false;

            if(AudioRouteManager.getInstance().isHeadsetAvailable())
            {
                final int activeType = AudioRouteManager.getInstance().audioRoute;

                if(activeType == 2 || activeType == 4)
                {
                    needHeadsetText = true;
                }
            }

            btnRoute.setText(needHeadsetText ? R.string.Button_Headset : R.string.Button_Speaker);
        }
    }

    /**
     * Both the enabled state and the visibility follow isCallOnHold. This overrides whatever the
     * last applyCallState set for resumeBtn.
     */
    public final void updateResumeButton()
    {
        final View view = getView();
        if(view == null)
            return;

        final View btnResume = view.findViewById(R.id.resumeBtn);
        if(btnResume != null)
        {
            final boolean enableResume = CallController.getInstance().isCallOnHold();
            btnResume.setEnabled(enableResume);
            btnResume.setVisibility(enableResume ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Rewrites the participants label from CallController's connected count. It runs on resume and
     * on event 558.
     */
    public final void updateParticipantsButton()
    {
        final View view = getView();
        if(view == null)
            return;

        final TextView btnParticipants = view.findViewById(R.id.participantsBtnText);
        if(btnParticipants != null)
        {
            final int participantsCount = CallController.getInstance().countConnectedParticipants();
            // The shown count is one more than countConnectedParticipants. A count of 2 shows as "(3)".
            btnParticipants.setText(getString(R.string.Button_Participants) + " (" + Integer.toString(participantsCount + 1) + ')' );
        }
    }

    /**
     * Finds the conversation by the current session key. If there is none, it retries with the
     * first participant's pttAddress. When neither lookup finds a conversation, the label keeps
     * its earlier text. With zero unread messages the bare label is shown without a count.
     */
    public final void updateMessagesButton()
    {
        final View view = getView();
        if(view == null)
            return;

        final TextView btnMessages = view.findViewById(R.id.messagesBtnText);
        if(btnMessages != null)
        {
            Conversation cv = MessageSyncManager.getInstance().conversations.get(CallController.getInstance().getCurrentSessionKey());
            if(cv == null)
            {
                ArrayList<Contact> contacts = CallController.getInstance().getParticipants();
                Contact contact = null;
                if(contacts.size() > 0)
                    contact = contacts.get(0);

                if(contact != null)
                    cv = MessageSyncManager.getInstance().conversations.get(contact.pttAddress);
            }

            if(cv != null)
            {
                final int messageCount = cv.countUnread();
                btnMessages.setText(getString(R.string.Button_Messages) + (messageCount > 0
                        ? " (" + Integer.toString(messageCount) + ')' : ""));
            }
        }
    }

    /**
     * Attaches click and check listeners to the call buttons. It runs once per view creation from
     * onViewCreated, and replaces any listeners already on those views.
     */
    public void bindButtons()
    {
        final View view = getView();
        if(view == null)
            return;

        final ToggleButton btnSpeaker = (ToggleButton)view.findViewById(R.id.speakerBtn);
        if(btnSpeaker != null)
        {
            // When audio is connected, the route button takes the speaker toggle's place. The
            // toggle is hidden and gets no listener.
            if(AudioRouteManager.getInstance().isAudioConnected())
            {
                btnSpeaker.setVisibility(View.GONE);
            }
            else
            {
                if(getContext() != null)
                {
                    final AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    if(audioManager != null)
                    {
                        final boolean isSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
                        // The current speakerphone state is applied before the listener is
                        // attached. Otherwise the initial sync would call setSpeakerphoneOn with
                        // the value it just read.
                        btnSpeaker.setChecked(isSpeakerPhoneOn);
                    }
                }

                btnSpeaker.setEnabled(true);
                btnSpeaker.setOnCheckedChangeListener(speakerListener);
            }
        }

        // Besides setting the checked state, setMuteState attaches the mute listener, so the mute
        // button is wired here too.
        setMuteState(CallController.getInstance().isCurrentCallFlagged());

        // The hangup, reject, accept and resume buttons forward to the host activity only when it
        // implements CallActionListener; otherwise the click does nothing. The btnHangup variable
        // is reused for all four lookups.
        Button btnHangup = (Button)view.findViewById(R.id.hangupBtn);
        if(btnHangup != null)
        {
            btnHangup.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    FragmentActivity fragmentHost = getActivity();
                    if(fragmentHost instanceof CallActionListener)
                    {
                        ((CallActionListener)fragmentHost).onCallAction(CallAction.HangUp);
                    }
                }
            });
        }

        btnHangup = view.findViewById(R.id.rejectBtn);
        if(btnHangup != null)
        {
            btnHangup.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    FragmentActivity fragmentHost = getActivity();
                    if(fragmentHost instanceof CallActionListener)
                    {
                        ((CallActionListener)fragmentHost).onCallAction(CallAction.Reject);
                    }
                }
            });
        }

        // Accept calls answerCallWithPermission rather than passing a CallAction, so the host
        // handles the permission step before answering.
        btnHangup = view.findViewById(R.id.acceptBtn);
        if(btnHangup != null)
        {
            btnHangup.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    FragmentActivity fragmentHost = getActivity();
                    if(fragmentHost instanceof CallActionListener)
                    {
                        ((CallActionListener)fragmentHost).answerCallWithPermission();
                    }
                }
            });
        }

        // Resume likewise goes through the host's resumeCallWithPermission.
        btnHangup = view.findViewById(R.id.resumeBtn);
        if(btnHangup != null)
        {
            btnHangup.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    FragmentActivity fragmentHost = getActivity();
                    if(fragmentHost instanceof CallActionListener)
                    {
                        ((CallActionListener)fragmentHost).resumeCallWithPermission();
                    }
                }
            });
        }

        Button btnRoute = (Button)view.findViewById(R.id.routeBtn);
        if(btnRoute != null)
        {
            btnRoute.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Route state is read at click time, so the dialog reflects the current route
                    // and device list, not the state at bind time.
                    final int currentRouteType = AudioRouteManager.getInstance().audioRoute;
                    final int[] availableRoutes = AudioRouteManager.getInstance().supportedRoutes;
                    final BluetoothDevice activeDevice = AudioRouteManager.getInstance().connectedDevice;
                    final ArrayList<BluetoothDevice> availableBluetoothDevices = AudioRouteManager.getInstance().devices;

                    RouteDialog dialog = new RouteDialog(getContext());
                    dialog.setContentView(R.layout.bottom_sheet_dialog_layout);

                    // Items appear in the order of supportedRoutes. Each fixed route gets its own
                    // negative id, and the item for the current route is marked selected.
                    for(int currentRouteOption : availableRoutes)
                    {
                        if(currentRouteOption == 1)
                        {
                            dialog.addItemFromResource(-999, R.string.Button_Earpiece,
                                    R.drawable.ic_smartphone, currentRouteType == currentRouteOption);
                        }
                        else if(currentRouteOption == 8)
                        {
                            dialog.addItemFromResource(-992, R.string.Button_Speaker,
                                    R.drawable.ic_call_speaker_enabled, currentRouteType == currentRouteOption);
                        }
                        else if(currentRouteOption == 4)
                        {
                            dialog.addItemFromResource(-996, R.string.Button_WiredHeadset,
                                    R.drawable.ic_headphones, currentRouteType == currentRouteOption);
                        }
                        else if(currentRouteOption == 2)
                        {
                            // Bluetooth devices are keyed by their list index offset by 1000
                            for(BluetoothDevice device : availableBluetoothDevices)
                            {
                                // The active device is matched by address. With no connected
                                // device, no Bluetooth item is marked.
                                final boolean activeRoute = activeDevice != null && activeDevice.getAddress().equals(device.getAddress());

                                // Example: devices [A, B] get ids 1000 and 1001.
                                // RouteSelectListener receives the same list these indexes were
                                // taken from.
                                dialog.addItem(1000 + availableBluetoothDevices.indexOf(device),
                                        device.getName(),
                                        R.drawable.ic_call_bluetooth_enabled,
                                        activeRoute);
                            }
                        }
                    }

                    dialog.listener = new RouteSelectListener(CallFragment.this, availableBluetoothDevices);
                    dialog.show();
                }
            });
        }

        View btnParticipants = view.findViewById(R.id.participantsBtn);
        if(btnParticipants != null)
        {
            btnParticipants.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Posts the id with a null bundle; any handling happens in EventBus2
                    // subscribers.
                    EventBus2.getInstance().post(618, null);
                }
            });
        }

        View btnAddParticipants = view.findViewById(R.id.addParticipantsBtn);
        if(btnAddParticipants != null)
        {
            btnAddParticipants.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Same pattern as the participants button, with its own id and no payload.
                    EventBus2.getInstance().post(617, null);
                }
            });
        }

        View btnMessages = view.findViewById(R.id.messagesBtn);
        if(btnMessages != null)
        {
            btnMessages.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Same pattern for the messages button.
                    EventBus2.getInstance().post(620, null);
                }
            });
        }
    }

    /**
     * Sets the mute toggle from outside without triggering mute logic. The listener is removed
     * before setChecked and attached again afterwards. Otherwise a sync from CallController would
     * call setMuted and possibly cancel the notification. Each call installs a new listener.
     */
    public final void setMuteState(boolean value)
    {
        View view = getView();
        if(view == null)
            return;

        ToggleButton btnMute = (ToggleButton)view.findViewById(R.id.muteBtn);
        if(btnMute != null)
        {
            btnMute.setOnCheckedChangeListener(null);
            btnMute.setChecked(value);

            btnMute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    CallController.getInstance().setMuted(isChecked);
                    // Turning mute off also cancels the notification group "tg_mute_info".
                    if(!isChecked)
                        NotificationHelper.getInstance().cancelNotificationGroup("tg_mute_info");
                }
            });
        }
    }

    /**
     * Registers or unregisters the same eleven event ids, so a register call should be paired with
     * a later unregister call. onEvent handles ten of them; id 209 reaches its default branch.
     */
    @Override
    public void setEventsRegistered(boolean bRegister)
    {
        if(bRegister)
        {
            EventBus2.getInstance().register(this, 507, false);
            EventBus2.getInstance().register(this, 509, false);
            EventBus2.getInstance().register(this, 209, false);
            EventBus2.getInstance().register(this, 508, false);
            EventBus2.getInstance().register(this, 560, false);
            EventBus2.getInstance().register(this, 558, false);
            EventBus2.getInstance().register(this, 505, false);
            EventBus2.getInstance().register(this, 550, false);
            EventBus2.getInstance().register(this, 551, false);
            EventBus2.getInstance().register(this, 552, false);
            EventBus2.getInstance().register(this, 704, false);
        }
        else
        {
            EventBus2.getInstance().unregister(this, 507);
            EventBus2.getInstance().unregister(this, 509);
            EventBus2.getInstance().unregister(this, 209);
            EventBus2.getInstance().unregister(this, 508);
            EventBus2.getInstance().unregister(this, 560);
            EventBus2.getInstance().unregister(this, 558);
            EventBus2.getInstance().unregister(this, 505);
            EventBus2.getInstance().unregister(this, 550);
            EventBus2.getInstance().unregister(this, 551);
            EventBus2.getInstance().unregister(this, 552);
            EventBus2.getInstance().unregister(this, 704);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible)
    {

    }

    /**
     * Maps each registered id to the matching refresh method. Only id 505 reads the bundle; it
     * does nothing when the bundle lacks "cddto". Ids 550, 551 and 552 all refresh the messages
     * button.
     */
    @Override
    public void onEvent(int id, Bundle bnd)
    {
        switch(id)
        {
            case 505:
            {
                if(bnd.containsKey("cddto"))
                {
                    final CallDataDto callDataDto = (CallDataDto) bnd.getParcelable("cddto");
                    Objects.toString(callDataDto);

                    // Runs the same path as onResume, so the buttons, label, animation and tiles
                    // all follow the new state.
                    applyCallState(callDataDto.callType, callDataDto.callState);
                }
                break;
            }
            case 704:
            {
                updateRouteButton();
                break;
            }
            case 550:
            case 551:
            case 552:
            {
                updateMessagesButton();
                break;
            }
            case 560:
            {
                updateCubes();
                break;
            }
            case 509:
            {
                updateResumeButton();
                break;
            }
            case 507:
            {
                updateCallName();
                break;
            }
            case 508:
            {
                setMuteState(CallController.getInstance().isCurrentCallFlagged());
                break;
            }
            case 558:
            {
                updateParticipantsButton();
                break;
            }
            default:
                break;
        }
    }


    /**
     * Sets the screen for one call state. The argument order of setButtonsVisible and
     * setButtonsEnabled is resume, hangup, accept, reject, speaker, mute;
     * setParticipantButtonsVisible takes add participants, participants, messages. The switch uses
     * the enum ordinal, so reordering CallState constants changes which branch runs.
     */
    public void applyCallState(CallType currentCallType, CallState callState)
    {
        final boolean isConference = currentCallType == CallType.Conference;

        switch(callState.ordinal())
        {
            // Ordinals 0 and 8 hide the name, status, every call button and every participant
            // button. Hangup is still enabled while hidden.
            case 0:
            case 8:
            {
                setCallNameVisible(false);
                setCallStatusText(false, 0);
                setCallStatusAnimation(false, 0);


                setButtonsVisible(false, false, false, false, false, false);
                setButtonsEnabled(false, true, false, false, false, false);

                setParticipantButtonsVisible(false, false, false);
                break;
            }
            case 1:
            {
                setCallNameVisible(true);
                setCallStatusText(true, R.string.Call_BuildingCall);
                setCallStatusAnimation(true, R.raw.call_building);

                setButtonsVisible(false, true, false, false, true, false);
                setButtonsEnabled(false, true, false, false, true, false);
                setParticipantButtonsVisible(false, isConference, true);
                break;
            }
            case 2:
            {
                setCallNameVisible(true);
                setCallStatusText(true, R.string.Call_Ringing);
                setCallStatusAnimation(true, R.raw.call_ringing);

                setButtonsVisible(false, true, false, false, true, false);
                setButtonsEnabled(false, true, false, false, true, false);
                setParticipantButtonsVisible(false, isConference, true);
                break;
            }
            // Ordinals 3 and 5 change the status text but not the animation, so whatever animation
            // the previous state set keeps playing.
            case 3:
            {
                setCallNameVisible(true);
                setCallStatusText(true, R.string.Call_Securing);

                setButtonsVisible(false, true, false, false, true, false);
                setButtonsEnabled(false, true, false, false, true, false);
                setParticipantButtonsVisible(false, isConference, true);
                break;
            }
            // Ordinal 4 is the only state that shows accept and reject. It hides hangup, speaker,
            // mute and every participant button.
            case 4:
            {
                setCallNameVisible(true);
                setCallStatusText(true, R.string.Call_Ringing);
                setCallStatusAnimation(true, R.raw.call_ringing);

                setButtonsVisible(false, false, true, true, false, false);
                setButtonsEnabled(false, false, true, true, false, false);
                setParticipantButtonsVisible(false, false, false);
                break;
            }
            case 5:
            {
                setCallNameVisible(true);
                setCallStatusText(true, R.string.Call_Securing);

                setButtonsVisible(false, true, false, false, true, true);
                setButtonsEnabled(false, true, false, false, true, true);
                setParticipantButtonsVisible(false, isConference, true);
                break;
            }
            // Ordinal 6 hides the status text and animation, and shows the name only for
            // non-conference calls. The add participants button appears only for non-conference
            // calls, and the participants list only for conference calls.
            case 6:
            {
                setCallNameVisible(!CallController.getInstance().isConferenceCall());
                setCallStatusText(false, 0);
                setCallStatusAnimation(false, 0);

                setButtonsVisible(false, true, false, false, true, true);
                setButtonsEnabled(false, true, false, false, true, true);
                setParticipantButtonsVisible(!isConference, isConference, true);
                break;
            }
            case 7:
            {
                setCallNameVisible(!CallController.getInstance().isConferenceCall());
                setCallStatusText(true, R.string.Call_OnHold);
                setCallStatusAnimation(true, R.raw.call_hold);

                // The resume button is shown and enabled only while CallController reports the
                // call on hold. Speaker and mute are hidden.
                setButtonsVisible(CallController.getInstance().isCallOnHold(), true, false, false, false, false);
                setButtonsEnabled(CallController.getInstance().isCallOnHold(), true, false, false, false, false);
                setParticipantButtonsVisible(false, isConference, true);
                break;
            }
            case 9:
            {
                setCallNameVisible(!CallController.getInstance().isConferenceCall());
                setCallStatusText(true, R.string.Call_Reconnecting);
                setCallStatusAnimation(true, R.raw.call_reconnect);

                setButtonsVisible(false, true, false, false, true, true);
                // Ordinal 9 shows speaker and mute but disables them. Hangup is the only control
                // that stays usable.
                setButtonsEnabled(false, true, false, false, false, false);
                setParticipantButtonsVisible(false, isConference, true);
                break;
            }
            // Any other ordinal leaves the screen as it was, but the state is still recorded and
            // the tiles refreshed.
            default:
                break;
        }

        // Stored before updateCubes because updateCubes decides from this field whether to draw
        // the tiles.
        this.callState = callState;

        updateCubes();
    }

    /**
     * INVISIBLE keeps the label's space in the layout. The text is only set when visible, so the
     * id 0 passed by hidden states never reaches setText, which would fail to find a resource.
     */
    public void setCallStatusText(boolean visible, int idString)
    {
        final View view = getView();
        if(view == null)
            return;

        TextView tv = view.findViewById(R.id.callStatusFld);
        if(tv != null)
        {
            tv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            if(visible)
            {
                tv.setText(idString);
            }
        }
    }

    /**
     * Only a positive id replaces the loaded animation, so passing 0 keeps the previous one.
     * Visible restarts playback; hidden cancels it and uses GONE.
     */
    public void setCallStatusAnimation(boolean visible, int idResAnim)
    {
        final View view = getView();
        if(view == null)
            return;

        LottieAnimationView ivCallStatusAnimation = (LottieAnimationView)view.findViewById(R.id.callStatusAnimationView);
        if(ivCallStatusAnimation != null)
        {
            if(idResAnim > 0)
            {
                ivCallStatusAnimation.setAnimation(idResAnim);
            }

            ivCallStatusAnimation.setVisibility(visible ? View.VISIBLE : View.GONE);

            if(visible)
            {
                ivCallStatusAnimation.playAnimation();
            }
            else
            {
                ivCallStatusAnimation.cancelAnimation();
            }
        }
    }

    /**
     * Hides the call name with GONE, unlike the status label, which stays INVISIBLE.
     */
    public final void setCallNameVisible(boolean visible)
    {
        View view = getView();
        if(view == null)
            return;

        final TextView tvCallName = view.findViewById(R.id.callName);
        if(tvCallName != null)
        {
            tvCallName.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The speaker slot targets routeBtn when audio is connected and speakerBtn otherwise; the
     * other button of that pair is not touched. bSpeaker is also stored in routeVisible, so a
     * later updateRouteButton keeps the same choice.
     */
    public void setButtonsVisible(boolean bResume, boolean bHangup, boolean bAccept, boolean bReject, boolean bSpeaker, boolean bMute)
    {
        final View view = getView();
        if(view == null)
            return;

        final View btnResume = view.findViewById(R.id.resumeBtn);
        if(btnResume != null)
            btnResume.setVisibility(bResume ? View.VISIBLE : View.GONE);

        final View btnHangup = view.findViewById(R.id.hangupBtn);
        if(btnHangup != null)
            btnHangup.setVisibility(bHangup ? View.VISIBLE : View.GONE);

        final View btnAccept = view.findViewById(R.id.acceptBtn);
        if(btnAccept != null)
            btnAccept.setVisibility(bAccept ? View.VISIBLE : View.GONE);

        final View btnReject = view.findViewById(R.id.rejectBtn);
        if(btnReject != null)
            btnReject.setVisibility(bReject ? View.VISIBLE : View.GONE);

        View v = view.findViewById(AudioRouteManager.getInstance().isAudioConnected() ? R.id.routeBtn : R.id.speakerBtn);
        if(v != null)
            v.setVisibility(bSpeaker ? View.VISIBLE : View.GONE);

        routeVisible = bSpeaker;

        v = view.findViewById(R.id.muteBtn);
        if(v != null)
            v.setVisibility(bMute ? View.VISIBLE : View.GONE);
    }

    /**
     * Same button mapping as setButtonsVisible, including the route-or-speaker choice.
     * routeVisible is not changed here.
     */
    public void setButtonsEnabled(boolean bResume, boolean bHangup, boolean bAccept, boolean bReject, boolean bSpeaker, boolean bMute)
    {
        final View view = getView();
        if(view == null)
            return;

        final View btnResume = view.findViewById(R.id.resumeBtn);
        if(btnResume != null)
            btnResume.setEnabled(bResume);

        final View btnHangup = view.findViewById(R.id.hangupBtn);
        if(btnHangup != null)
            btnHangup.setEnabled(bHangup);

        final View btnAccept = view.findViewById(R.id.acceptBtn);
        if(btnAccept != null)
            btnAccept.setEnabled(bAccept);

        final View btnReject = view.findViewById(R.id.rejectBtn);
        if(btnReject != null)
            btnReject.setEnabled(bReject);

        View v = view.findViewById(AudioRouteManager.getInstance().isAudioConnected() ? R.id.routeBtn : R.id.speakerBtn);
        if(v != null)
            v.setEnabled(bSpeaker);

        v = view.findViewById(R.id.muteBtn);
        if(v != null)
            v.setEnabled(bMute);
    }

    /**
     * Each flag maps directly to VISIBLE or GONE. Buttons missing from the layout are skipped.
     */
    public final void setParticipantButtonsVisible(boolean bAddParticipants, boolean bParticipants, boolean bMessages)
    {
        final View view = getView();
        if(view == null)
            return;

        final View btnAddParticipants = view.findViewById(R.id.addParticipantsBtn);
        if(btnAddParticipants != null)
            btnAddParticipants.setVisibility(bAddParticipants ? View.VISIBLE : View.GONE);

        final View btnParticipants = view.findViewById(R.id.participantsBtn);
        if(btnParticipants != null)
            btnParticipants.setVisibility(bParticipants ? View.VISIBLE : View.GONE);

        final View btnMessages = view.findViewById(R.id.messagesBtn);
        if(btnMessages != null)
            btnMessages.setVisibility(bMessages ? View.VISIBLE : View.GONE);
    }

    /**
     * Animates a view from its measured width to half the smaller measured side of its parent,
     * over 500 ms; PopAnimationListener receives each value. Example: a 1080 by 1920 parent gives
     * x = 1080 and a target of 540. The view must have a View parent, and an unmeasured parent
     * gives a target of 0.
     */
    public static void animateToHalfSize(CallFragment callFragment, View view)
    {
        if(callFragment.animateOnLayout)
        {
            View parent = (View)view.getParent();
            int w = parent.getMeasuredWidth();
            int h = parent.getMeasuredHeight();

            int x = w <= h ? w : h;

            int to = Math.round(x * 0.50f);

            PopAnimationListener listener = new PopAnimationListener(view);

            ValueAnimator animator = ValueAnimator.ofInt(view.getMeasuredWidth(), to);
            animator.addUpdateListener(listener);
            animator.setDuration(500);
            animator.start();
        }
    }
}
