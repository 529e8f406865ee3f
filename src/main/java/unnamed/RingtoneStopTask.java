package unnamed;

import java.util.TimerTask;

/**
 * Ends a ring-once tone when its one play is over.
 */
public class RingtoneStopTask extends TimerTask {
    public final RingtonePlayer playbackState;

    public RingtoneStopTask(RingtonePlayer playbackState) {
        this.playbackState = playbackState;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread, and stop takes the player's lock.
        playbackState.stop();
    }
}
