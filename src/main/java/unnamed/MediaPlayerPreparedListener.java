/*
 * Starts playback once a MediaPlayer reports that it is prepared.
 */
package unnamed;

import android.media.MediaPlayer;

public class MediaPlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final RingtonePlayer playerHolder;

    public MediaPlayerPreparedListener(RingtonePlayer player) {
        this.playerHolder = player;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Reads the holder's current mediaPlayer, not the callback's argument, so a player cleared
        // to null before preparation ends is not started.
        MediaPlayer preparedPlayer = this.playerHolder.mediaPlayer;
        if (preparedPlayer != null) {
            preparedPlayer.start();
        }
    }
}
