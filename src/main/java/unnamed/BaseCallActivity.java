package unnamed;

import android.os.Bundle;

/**
 * Base of the screens that build their content from one layout: it sets the layout, lets the
 * subclass bind its views, and calls startService each time the screen comes to the front.
 */
public abstract class BaseCallActivity extends BaseActivity {

    public abstract int getLayoutResId();

    public abstract void initViews();

    /**
     * Runs after the screen has come to the front; subclasses start here what has to wait for it.
     */
    public void startService() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews so that the views can be found.
        setContentView(getLayoutResId());
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not once, so startService must cope with being called repeatedly.
        startService();
    }
}
