/*
 * Prepared-callback for MediaPlayer that starts playback once the player is ready and swallows any
 * exception thrown while doing so.
 */
package unnamed;

import android.media.MediaPlayer;

import com.Privivel.ui.DevelopActivity;

public class PlaybackStartListener implements MediaPlayer.OnPreparedListener {
	public PlaybackStartListener(DevelopActivity parent) {
	}

	// Вызывается при готовности MediaPlayer

	@Override
	public void onPrepared(MediaPlayer player) {
		try {
	
			player.getDuration();
			player.start();
		} catch (Exception ex) {
			ex.toString();
		}
	}
}
