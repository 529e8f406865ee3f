package unnamed;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.Privivel.R;
import com.Privivel.ui.DevelopActivity;

/**
 * Develop screen: stops the test video and sound and clears their paths. The shared player goes
 * back to its idle state, which a newly picked sound needs before it can be set as its source.
 */
public class ClearClickListener implements View.OnClickListener {

    public final DevelopActivity activity;

    public ClearClickListener(DevelopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // MediaPlayer accepts a new data source only in the idle state, which reset returns it to.
        activity.mediaPlayer.reset();

        VideoView video = activity.findViewById(R.id.videoView);
        // Each view may be missing from the layout; a missing one is skipped.
        if (video != null) {
            video.stopPlayback();
        }
        TextView videoPath = activity.findViewById(R.id.videoPath);
        if (videoPath != null) {
            videoPath.setText("");
        }
        TextView soundPath = activity.findViewById(R.id.soundPath);
        if (soundPath != null) {
            soundPath.setText("");
        }
    }
}
