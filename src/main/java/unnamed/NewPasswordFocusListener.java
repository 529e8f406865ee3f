package unnamed;

import android.view.View;

/**
 * Shows the password policy and the strength estimate of the change-password screen once the new
 * password field gets focus; they stay shown afterwards.
 */
public class NewPasswordFocusListener implements View.OnFocusChangeListener {
    public final ChangePasswordFragment fragment;

    public NewPasswordFocusListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing, so the policy and strength stay shown once revealed.
        if (hasFocus)
            fragment.setPassInfoVisible(true);
    }
}
