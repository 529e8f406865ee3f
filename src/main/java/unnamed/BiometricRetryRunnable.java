package unnamed;

import com.Privivel.ui.AuthorizationActivity;

/**
 * Opens the fingerprint login prompt again after an error, unless the screen has gone meanwhile.
 */
public class BiometricRetryRunnable implements Runnable {
    public final AuthorizationActivity activity;

    public BiometricRetryRunnable(AuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The activity may have closed before this runs; starting a prompt on a finishing or
        // destroyed activity is skipped.
        if (!activity.isFinishing() && !activity.isDestroyed())
            activity.startBiometricLogin();
    }
}
