/*
 * On a click, empties the activity's password field and then has the ModeManager singleton cancel
 * the login in progress.
 */
package unnamed;

import android.view.View;

import com.Privivel.ui.AuthorizationActivity;

public class AuthorizationClickListener implements View.OnClickListener
{
    public final AuthorizationActivity activity;

    public AuthorizationClickListener(
            AuthorizationActivity authorizationActivity)
    {
        this.activity = authorizationActivity;
    }

    @Override
    public void onClick(View e) {
        activity.password = "";
        ModeManager.getInstance().cancelLogin();
    }
}
