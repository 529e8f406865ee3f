package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Process-wide holder of the application context, set once by the Application at start-up, and
 * of the activity that was created last.
 */
public class AppContextHolder {

    /**
     * Volatile so the double-checked creation in getInstance is seen complete by every thread.
     */
    public static volatile AppContextHolder instance;

    public Context context;

    /**
     * Set by every BaseActivity when it is created; dialogs that need an activity window use it.
     */
    public Activity activity;

    public static AppContextHolder getInstance() {
        // Double-checked: the lock is taken only while no instance exists.
        if (instance == null) {
            synchronized (AppContextHolder.class) {
                if (instance == null) {
                    instance = new AppContextHolder();
                }
            }
        }
        return instance;
    }

    /**
     * The last created activity while there is one, else the application context.
     */
    public Context getActivityContext() {
        // Null only while neither an activity nor the application context has been set.
        return activity != null ? activity : context;
    }
}
