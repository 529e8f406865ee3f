package unnamed;

import android.media.MediaPlayer;

/**
 * Releases the message sound when it has played out.
 */
public class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SoundPlayer soundPlayer;

    public SoundCompletionListener(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Also clears it as the current sound, so a finished sound keeps no player resources.
        this.soundPlayer.release(mediaPlayer);
    }
}
