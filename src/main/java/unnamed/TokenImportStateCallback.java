package unnamed;

import com.Privivel.R;
import com.Privivel.ui.TokenActivity;

/**
 * Keeps the token screen in step with an import: while the picked file is read the buttons hide
 * and the animation plays; if it can't be read they come back and the error is shown.
 */
public class TokenImportStateCallback implements DocumentPicker.StateCallback {
    public final TokenActivity activity;

    public TokenImportStateCallback(TokenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImportStateChanged(int state) {
        // States other than these two change nothing here.
        if (state == DocumentPicker.STATE_COPYING) {
            activity.setButtonsVisible(false);
            activity.setAnimationPlaying(true);
        } else if (state == DocumentPicker.STATE_FAILED) {
            activity.setButtonsVisible(true);
            activity.setAnimationPlaying(false);
            UiHelper.showMessageDialog(activity, R.string.Text_Error, R.string.Token_State_ImportError);
        }
    }
}
