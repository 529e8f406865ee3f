package unnamed;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity implements CallEventListener {
    /**
     * Called with true when the activity comes to the front and false when it leaves it;
     * subclasses register their events here. The visible activity is the one dialogs open on.
     */
    public void setActivityVisible(boolean visible) {
        if (visible) {
            AppContextHolder.getInstance().activity = this;
        }
    }

    /**
     * Events that no subclass handles are ignored.
     */
    @Override
    public void onEvent(int event, Bundle params) {
    }

    public void applyTheme() {
        int theme = Preferences.getTheme(this);
        setTheme(theme);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and any inflation, or the views keep the
        // default theme.
        applyTheme();
        AppContextHolder.getInstance().activity = this;

        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            // FLAG_SECURE keeps the windows of every subclass out of screenshots and non-secure
            // displays.
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setActivityVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setActivityVisible(true);
    }
}
