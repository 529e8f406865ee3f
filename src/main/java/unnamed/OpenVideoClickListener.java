package unnamed;

import android.content.Intent;
import android.view.View;

import com.Privivel.ui.DevelopActivity;

/**
 * Develop screen: lets the user pick a video file; DevelopActivity.onActivityResult takes the
 * result under request code 101.
 */
public class OpenVideoClickListener implements View.OnClickListener {

    public final DevelopActivity activity;

    public OpenVideoClickListener(DevelopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Code 101 must match the video branch of DevelopActivity.onActivityResult; 102 is sound.
        activity.startActivityForResult(intent, 101);
    }
}
