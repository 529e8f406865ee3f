package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.os.Vibrator;

import java.util.Timer;

/**
 * State of the incoming-call ringtone. CallController.startRingtone sets up mediaPlayer and its
 * listeners; RingtonePreparedListener starts it (and the vibration), RingtonePlaybackListener
 * falls back to the system ringtone when the player completes, and stop() ends all of it.
 */
public class RingtonePlayer {

    /**
     * volatile, so getInstance's unlocked read sees a fully built player.
     */
    public static volatile RingtonePlayer instance;

    public MediaPlayer mediaPlayer;
    /**
     * The system ringtone played after the media player completed, while not stopped.
     */
    public Ringtone ringtone;
    /**
     * Ends a ring-once tone after one duration (RingtoneStopTask).
     */
    public Timer stopTimer;
    /**
     * The "preference_ring_once" setting, read on every ring.
     */
    public boolean ringOnce = false;
    /**
     * Set when a ring is set up; a started player is not set up again.
     */
    public boolean started = false;
    /**
     * Set by stop(); a new ring clears it.
     */
    public boolean stopped = false;
    /**
     * The prepared media reports a length.
     */
    public boolean hasDuration = false;
    public boolean isPlaying = false;

    public static RingtonePlayer getInstance() {
        // Fast path without the lock. The second check inside the lock stops two threads from
        // building two players.
        if (instance == null) {
            synchronized (RingtonePlayer.class) {
                if (instance == null) {
                    instance = new RingtonePlayer();
                }
            }
        }
        return instance;
    }

    /**
     * Drops what belonged to a media player that has finished: its stop timer and its length.
     */
    public synchronized void reset() {
        if (stopTimer != null) {
            // A cancelled Timer takes no new tasks, so the field is cleared to make room for a
            // fresh timer.
            stopTimer.cancel();
            stopTimer = null;
        }
        hasDuration = false;
    }

    /**
     * Stops and releases the media player, stops the system ringtone and the vibration, and marks
     * the ring stopped so that no fallback ringtone follows.
     */
    public synchronized void stop() {
        // Set first, so nothing after this point treats the ring as still going.
        stopped = true;
        // reset is synchronized as well. The lock is reentrant, so this nested call does not
        // block.
        reset();

        MediaPlayer player = mediaPlayer;
        // The field is cleared before release, so nothing reaches a released player through it.
        mediaPlayer = null;
        if (player != null) {
            try {
                // stop throws in some player states, and release still runs after it.
                player.stop();
            } catch (IllegalStateException e) {
                // not prepared yet or already released
            }
            player.release();
        }

        Ringtone tone = ringtone;
        ringtone = null;
        if (tone != null) {
            tone.stop();
        }

        // Without a context the vibration cannot be cancelled.
        Context context = AppContextHolder.getInstance().context;
        if (context != null) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.cancel();
            }
        }

        isPlaying = false;
        // Clearing started lets the next ring set up a player again.
        started = false;
    }
}
