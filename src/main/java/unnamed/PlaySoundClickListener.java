package unnamed;

import android.view.View;
import android.widget.TextView;

import com.Privivel.R;
import com.Privivel.ui.DevelopActivity;

/**
 * Develop screen: plays the picked test sound again. A picked sound starts by itself once
 * prepared (PlaybackStartListener); this button resumes it after a pause or replays it after its
 * end. With no sound picked (no path shown) it does nothing, since starting the idle player would
 * put it into its error state and the next pick could not be set as its source.
 */
public class PlaySoundClickListener implements View.OnClickListener {

    public final DevelopActivity activity;

    public PlaySoundClickListener(DevelopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TextView soundPath = activity.findViewById(R.id.soundPath);
        // A missing path view counts as no pick, so the click does nothing.
        if (soundPath == null || soundPath.length() == 0) {
            return;
        }
        try {
            // Resumes from the paused position, or replays from the start once playback has
            // completed.
            activity.mediaPlayer.start();
        } catch (IllegalStateException e) {
            // The sound is still being prepared; it starts by itself when ready.
        }
    }
}
