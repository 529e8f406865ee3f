package unnamed;

import android.content.Intent;
import android.view.View;

import com.Privivel.ui.DevelopActivity;

/**
 * Develop screen: lets the user pick a sound file; DevelopActivity.onActivityResult takes the
 * result under request code 102.
 */
public class OpenSoundClickListener implements View.OnClickListener {

    public final DevelopActivity activity;

    public OpenSoundClickListener(DevelopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Code 102 must match the sound branch of DevelopActivity.onActivityResult; 101 is video.
        activity.startActivityForResult(intent, 102);
    }
}
