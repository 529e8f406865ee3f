/*
 * Starts or resumes the develop screen's video view on each click, looking the view up afresh
 * every time.
 */
package unnamed;

import android.view.View;
import android.widget.VideoView;

import com.Privivel.R;
import com.Privivel.ui.DevelopActivity;

/**
 * Develop screen: starts or resumes the picked test video.
 */
public class PlayVideoClickListener implements View.OnClickListener {

    public final DevelopActivity activity;

    public PlayVideoClickListener(DevelopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VideoView video = activity.findViewById(R.id.videoView);
        // A layout without the video view turns the click into a no-op instead of a crash.
        if (video != null) {
            video.start();
        }
    }
}
