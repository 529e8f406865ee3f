package unnamed;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseActivity extends FragmentHost implements CallEventListener {
    public abstract void setActivityVisible(boolean visible);

    public void applyTheme() {
        int theme = Preferences.getThemeResId(this);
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
