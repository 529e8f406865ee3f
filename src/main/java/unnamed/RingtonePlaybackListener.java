/*
 * Completion handler for a ringtone player. When playback ends it stops and releases the media
 * player and resets the owner. Unless the owner has been stopped, it then plays the system default
 * ringtone and marks the owner as playing again.
 */
package unnamed;

import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

public class RingtonePlaybackListener implements MediaPlayer.OnCompletionListener {

    public final RingtonePlayer owner;

    public RingtonePlaybackListener(RingtonePlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.stop();
        mp.release();
        owner.reset();
        owner.isPlaying = false;
        if (!owner.stopped) {
            // The released player is dropped so the owner no longer refers to it.
            owner.mediaPlayer = null;
            final Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            final Ringtone ringtone = RingtoneManager.getRingtone(AppContextHolder.getInstance().context, ringtoneUri);
            owner.ringtone = ringtone;
            if (ringtone != null) {
                ringtone.play();
            }
            // Set whether or not a default ringtone was found.
            owner.isPlaying = true;
        }
    }
}
