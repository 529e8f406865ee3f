/*
 * Pauses the develop screen's test video on click, looking up the VideoView in the activity each
 * time and doing nothing when the view is absent or not playing.
 */
package unnamed;

import android.view.View;
import android.widget.VideoView;

import com.Privivel.R;
import com.Privivel.ui.DevelopActivity;

/**
 * Develop screen: pauses the test video; the play button resumes it.
 */
public class PauseVideoClickListener implements View.OnClickListener {

    public final DevelopActivity activity;

    public PauseVideoClickListener(DevelopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoView video = activity.findViewById(R.id.videoView);
        if (video != null && video.isPlaying()) {
            video.pause();
        }
    }
}
