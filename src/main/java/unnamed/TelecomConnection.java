/*
 * Android telecom Connection that relays framework callbacks to app singletons. Answer, hold,
 * unhold, incoming-call UI and audio-route changes post numbered events on EventBus2. Disconnect
 * and reject both call CallController.rejectCall with CallAction.Reject, and silence stops the
 * ringtone. For STATE_NEW, the current call's state decides between dialing and ringing. The
 * remaining overrides only run the framework default.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.telecom.CallAudioState;
import android.telecom.Connection;

import com.Privivel.enums.conference.CallAction;
import com.Privivel.models.dto.CallDataDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TelecomConnection extends Connection {
    @Override
    public void onAbort() {
        super.onAbort();
    }

    @Override
    public void onAnswer() {
        super.onAnswer();

        // The pendingAnswer flag is set before 501 is posted, so subscribers already see it.
        CallController.getInstance().pendingAnswer = true;
        EventBus2.getInstance().post(501, null);
    }

    @Override
    public void onAnswer(int videoState) {
        super.onAnswer(videoState);
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState callAudioState) {
        Objects.toString(callAudioState);

        AudioRouteManager audioRouteManager = AudioRouteManager.getInstance();
        Objects.requireNonNull(audioRouteManager);
        // The route is stored before the supported routes are rebuilt, so both are set by the time
        // event 704 is posted.
        audioRouteManager.audioRoute = callAudioState.getRoute();

        //Collect supported routes
        int supportedRouteMask = callAudioState.getSupportedRouteMask();
        List<Integer> list = new ArrayList<>();
        // Each of the four route bits is tested in a fixed order. For example, a mask with
        // earpiece and speaker bits yields [ROUTE_EARPIECE, ROUTE_SPEAKER]. Any other bits are
        // ignored.
        if ((supportedRouteMask & CallAudioState.ROUTE_EARPIECE) == CallAudioState.ROUTE_EARPIECE) {
            list.add(CallAudioState.ROUTE_EARPIECE);
        }
        if ((supportedRouteMask & CallAudioState.ROUTE_SPEAKER) == CallAudioState.ROUTE_SPEAKER) {
            list.add(CallAudioState.ROUTE_SPEAKER);
        }
        if ((supportedRouteMask & CallAudioState.ROUTE_BLUETOOTH) == CallAudioState.ROUTE_BLUETOOTH) {
            list.add(CallAudioState.ROUTE_BLUETOOTH);
        }
        if ((supportedRouteMask & CallAudioState.ROUTE_WIRED_HEADSET) == CallAudioState.ROUTE_WIRED_HEADSET) {
            list.add(CallAudioState.ROUTE_WIRED_HEADSET);
        }
        // Copied into a primitive array; a mask with none of the four bits leaves an empty array,
        // not null.
        int routeStrList[] = new int[list.size()];
        for (int i = 0; i < routeStrList.length; i++) {
            routeStrList[i] = list.get(i);
        }
        audioRouteManager.supportedRoutes = routeStrList;

        // The Bluetooth device getters exist only from API 28, so on older versions
        // connectedDevice and devices keep whatever values they held before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            audioRouteManager.connectedDevice = callAudioState.getActiveBluetoothDevice();
            audioRouteManager.devices = new ArrayList<>(callAudioState.getSupportedBluetoothDevices());
        }

        // Posted only after every AudioRouteManager field is updated, so subscribers read the new
        // state.
        EventBus2.getInstance().post(704, null);

        super.onCallAudioStateChanged(callAudioState);
    }

    @Override
    public void onCallEvent(String event, Bundle extras) {
        super.onCallEvent(event, extras);
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();
        // A framework disconnect goes through the same reject path as onReject().
        CallController.getInstance().rejectCall(CallAction.Reject);
    }

    @Override
    public void onHandoverComplete() {
        super.onHandoverComplete();
    }

    @Override
    public void onHold() {
        super.onHold();

        EventBus2.getInstance().post(702, null);
    }

    @Override
    public void onPostDialContinue(boolean proceed) {
        super.onPostDialContinue(proceed);
    }

    @Override
    public void onPullExternalCall() {
        super.onPullExternalCall();
    }

    @Override
    public void onReject() {
        super.onReject();

        CallController.getInstance().rejectCall(CallAction.Reject);
    }

    @Override
    public void onReject(String replyMessage) {
        super.onReject(replyMessage);

    }

    @Override
    public void onSeparate() {
        super.onSeparate();
    }

    @Override
    public void onShowIncomingCallUi() {
        super.onShowIncomingCallUi();

        EventBus2.getInstance().post(701, null);
    }

    @Override
    public void onSilence() {
        super.onSilence();

        // Silencing only stops the ringtone; the call itself stays as it is.
        CallController.getInstance().stopRingtone();
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        // Only the transition to STATE_NEW is handled, and nothing happens when there is no
        // current call.
        if (state == Connection.STATE_NEW) {
            CallDataDto currentCallDto = CallController.getInstance().getCurrentCallDto();
            if (currentCallDto != null) {
                // Decided by the position of the call state constant
                switch (currentCallDto.callState.ordinal()) {
                    // For example, a callState whose enum constant is declared second or third
                    // selects dialing, and the fifth selects ringing. Reordering that enum's
                    // constants changes which branch runs, and any other position does nothing.
                    case 1:
                    case 2:
                        setDialing();
                        break;
                    case 4:
                        setRinging();
                        break;
                }
            }
        }
    }

    @Override
    public void onUnhold() {
        super.onUnhold();
        // Mirrors onHold(), which posts event 702, by posting event 703 after the framework
        // default.
        EventBus2.getInstance().post(703, null);
    }
}
