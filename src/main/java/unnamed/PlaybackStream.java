package unnamed;

import android.media.AudioTrack;

/**
 * One audio stream played during a push-to-talk call; PttHandler keeps the open ones and closes
 * them when the call ends.
 */
public class PlaybackStream {

    public final AudioTrack track;

    public PlaybackStream(AudioTrack track) {
        this.track = track;
    }

    /**
     * Stops playback and releases the track.
     */
    public void close() {
        try {
            // A track that is already stopped is not stopped again.
            if (track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                track.stop();
            }
        } catch (IllegalStateException e) {
            // the track was never initialized
        }
        // Runs even when stop threw, so the track is always released.
        track.release();
    }
}
