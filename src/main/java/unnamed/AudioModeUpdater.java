/*
 * Applies the audio mode and audio focus that match a call's state, as a Runnable. The call
 * state's ordinal picks the mode, stream type, usage and content type; the mode is then set, any
 * focus the controller still holds is abandoned, and unless the state is NotInCall or Unknown,
 * transient focus is requested with the controller's listener. On API 26 and later the new
 * AudioFocusRequest is stored on the controller so that the next run can abandon it; earlier
 * versions abandon and request focus by listener instead.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.Privivel.enums.conference.CallState;
import com.Privivel.models.dto.CallDataDto;

public class AudioModeUpdater implements Runnable {
    /**
     * Supplies the focus listener and holds the current AudioFocusRequest, which run() both reads
     * and replaces.
     */
    public final CallController focusState;
    public final CallDataDto callData;

    public AudioModeUpdater(CallController callController, CallDataDto callDataDto) {
        this.focusState = callController;
        this.callData = callDataDto;
    }

    @Override
    public void run() {
        CallController callController = this.focusState;
        CallDataDto callData = this.callData;
        // With no call data or no audio service, nothing changes, not even focus.
        if (callData != null) {
            AudioManager audioManager = (AudioManager) AppContextHolder.getInstance().context
                    .getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // These defaults reach the focus request in any state that does not overwrite
                // them; ordinal 4 is the only case that keeps MODE_RINGTONE.
                int streamType = Integer.MIN_VALUE;
                int mode = AudioManager.MODE_RINGTONE;
                int usage = AudioAttributes.USAGE_UNKNOWN;
                int contentType;
                // cases are ordinals of CallState
                switch (callData.callState.ordinal()) {
                    case 0:
                    case 8:
                        // Ordinals 0 and 8 turn the speaker off and then take the default
                        // settings: normal mode, music content and unknown usage.
                        if (audioManager.isSpeakerphoneOn()) {
                            audioManager.setSpeakerphoneOn(false);
                        }
                        // falls through
                    default:
                        mode = AudioManager.MODE_NORMAL;
                        contentType = AudioAttributes.CONTENT_TYPE_MUSIC;
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                        // Voice-call settings: communication mode, speech content, the voice-call
                        // stream and voice-communication usage.
                        contentType = AudioAttributes.CONTENT_TYPE_SPEECH;
                        mode = AudioManager.MODE_IN_COMMUNICATION;
                        streamType = AudioManager.STREAM_VOICE_CALL;
                        usage = AudioAttributes.USAGE_VOICE_COMMUNICATION;
                        break;
                    case 4:
                        usage = AudioAttributes.USAGE_NOTIFICATION_RINGTONE;
                        streamType = AudioManager.STREAM_RING;
                        contentType = AudioAttributes.CONTENT_TYPE_MUSIC;
                        break;
                }
                audioManager.setMode(mode);
                if (Build.VERSION.SDK_INT >= 26) {
                    // Abandoning first means this controller holds at most one request at a time.
                    AudioFocusRequest previousRequest = callController.audioFocusRequest;
                    if (previousRequest != null) {
                        audioManager.abandonAudioFocusRequest(previousRequest);
                    }
                    CallState state = callData.callState;
                    // NotInCall and Unknown only release focus.
                    if (state != CallState.NotInCall && state != CallState.Unknown) {
                        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(usage)
                                .setContentType(contentType).build();
                        callController.audioFocusRequest = new AudioFocusRequest.Builder(
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(attributes)
                                .setOnAudioFocusChangeListener(callController.focusListener).build();
                        audioManager.requestAudioFocus(callController.audioFocusRequest);
                    }
                } else {
                    // Before API 26, focus is tied to the listener, so abandoning by listener
                    // releases whatever an earlier run requested.
                    audioManager.abandonAudioFocus(callController.focusListener);
                    CallState state = callData.callState;
                    if (state != CallState.NotInCall && state != CallState.Unknown) {
                        audioManager.requestAudioFocus(callController.focusListener, streamType,
                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                }
            }
        }
    }
}
