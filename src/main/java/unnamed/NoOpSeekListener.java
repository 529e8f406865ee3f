/*
 * Seek-complete listener whose callback does nothing, so finished seeks cause no action.
 */
package unnamed;

import android.media.MediaPlayer;

public class NoOpSeekListener implements MediaPlayer.OnSeekCompleteListener {

    public NoOpSeekListener(RingtonePlayer ringtonePlayer) {

    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {

    }
}
