package unnamed;

import android.media.MediaPlayer;

/**
 * The message sound the conversation screen plays when a message arrives out of view. Only one
 * plays at a time: a new one stops the one still playing.
 */
public class SoundPlayer {

    /**
     * volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    public static volatile SoundPlayer instance;

    /**
     * The sound that is playing, from the moment it is prepared until it completes.
     */
    public MediaPlayer player;

    public static SoundPlayer getInstance() {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Starts a prepared sound in place of the one playing.
     */
    public synchronized void play(MediaPlayer mediaPlayer) {
        MediaPlayer previous = this.player;
        // The field is swapped before the release, so release(previous) does not clear the new
        // current sound.
        this.player = mediaPlayer;
        // The same player passed again is not released, only started.
        if (previous != null && previous != mediaPlayer) {
            release(previous);
        }
        mediaPlayer.start();
    }

    /**
     * Releases a sound that has played out or was replaced.
     */
    public synchronized void release(MediaPlayer mediaPlayer) {
        // The field is cleared only for the current sound; releasing a replaced one leaves the
        // newer in place.
        if (this.player == mediaPlayer) {
            this.player = null;
        }
        try {
            // stop throws IllegalStateException in states where it is not allowed; release must
            // still run.
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            // not started or already stopped
        }
        mediaPlayer.release();
    }
}
