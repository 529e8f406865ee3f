/*
 * Hands each prepared MediaPlayer to the shared SoundPlayer, whose play releases any sound still
 * playing before starting this one.
 */
package unnamed;

import android.media.MediaPlayer;

/**
 * Plays the message sound once it is prepared.
 */
public class SoundPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SoundPlayer soundPlayer;

    public SoundPreparedListener(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.soundPlayer.play(mediaPlayer);
    }
}
