package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.Privivel.R;
import com.Privivel.ui.LoginActivity;

/**
 * Touch listener of the login screen's copyright line: while it is held down the line also shows
 * the build number after the version, e.g. "1.4.2 (142)"; letting go shows the version alone again.
 */
public class CopyrightTouchListener implements View.OnTouchListener {
    public final LoginActivity activity;
    public final String versionLabel;
    public final String versionCode;

    public CopyrightTouchListener(LoginActivity activity, String versionLabel, String versionCode) {
        this.activity = activity;
        this.versionLabel = versionLabel;
        this.versionCode = versionCode;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a TextView can show the version. Other views get the event back unhandled.
        if (!(v instanceof TextView))
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setVersionText((TextView) v, versionLabel + " (" + versionCode + ")");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setVersionText((TextView) v, versionLabel);
                return true;
            // Every event is consumed. Returning true on ACTION_DOWN is what lets the view receive
            // the UP or CANCEL that restores the version.
            default:
                return true;
        }
    }

    public final void setVersionText(TextView view, String version) {
        view.setText(activity.getResources().getString(R.string.General_AppName, version) + "\n"
                + activity.getResources().getString(R.string.General_Copyright));
    }
}
