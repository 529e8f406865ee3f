/*
 * Runs when a ringtone's MediaPlayer finishes preparing. It records whether the track reports a
 * positive duration, starts playback, and starts a repeating vibration when the ringer settings
 * call for it. For a ring-once player, it also schedules a stop task after one track length. Any
 * exception clears the duration flag.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import java.util.Timer;

public class RingtonePreparedListener implements MediaPlayer.OnPreparedListener {
    public final RingtonePlayer playbackState;

    public RingtonePreparedListener(RingtonePlayer ringtonePlayerReference) {
        playbackState = ringtonePlayerReference;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try{
            final int dur = mediaPlayer.getDuration();
            playbackState.hasDuration = dur > 0;
            mediaPlayer.start();

            Context context = AppContextHolder.getInstance().context;
            int ringerMode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
            // Vibration always runs in vibrate mode, and runs in normal mode only when the system
            // vibrate-when-ringing setting is 1; silent mode never vibrates.
            boolean vibrate = ringerMode == AudioManager.RINGER_MODE_VIBRATE
                    || (ringerMode == AudioManager.RINGER_MODE_NORMAL
                    && 1 == Settings.System.getInt(context.getContentResolver(), "vibrate_when_ringing", 0));
            if (vibrate) {
                final Vibrator vibrator = (Vibrator) AppContextHolder.getInstance().context.getSystemService(Context.VIBRATOR_SERVICE);

                if (vibrator != null) {
                    // Alternating 800 ms off and on steps, the first being the initial delay;
                    // repeat index 0 loops the whole pattern until the vibrator is cancelled.
                    long[] pattern = {800, 800, 800, 800, 800};
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
                    } else {
                        vibrator.vibrate(pattern, 0);
                    }
                }
            }

            final boolean loop = playbackState.ringOnce;
            if(loop){
                playbackState.stopTimer = new Timer();
                // A ring-once tone is stopped after one duration. A negative duration makes
                // schedule throw, and the catch below handles it.
                playbackState.stopTimer.schedule(new RingtoneStopTask(playbackState), dur);
            }

        }catch (Exception e){
            e.toString();
            // A failure here leaves the player marked as having no duration, even if the flag was
            // set above.
            playbackState.hasDuration = false;
        }
    }
}
