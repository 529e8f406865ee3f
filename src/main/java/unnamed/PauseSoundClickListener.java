package unnamed;

import android.view.View;

import com.Privivel.ui.DevelopActivity;

/**
 * Develop screen: pauses the test sound; the play button resumes it.
 */
public class PauseSoundClickListener implements View.OnClickListener {

    public final DevelopActivity activity;

    public PauseSoundClickListener(DevelopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // isPlaying throws IllegalStateException when the player is in an invalid state, which
            // is caught below.
            if (activity.mediaPlayer.isPlaying()) {
                activity.mediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            // The player has no prepared sound: nothing to pause.
        }
    }
}
