package unnamed;

import android.media.MediaPlayer;

/**
 * A seek in the message sound has finished; the sound goes on playing if it was playing.
 */
public class SoundSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    public final SoundPlayer soundPlayer;

    public SoundSeekCompleteListener(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // Only the current sound resumes. A replaced or released one is left alone, and a playing
        // one is not restarted.
        if (this.soundPlayer.player == mediaPlayer && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }
}
