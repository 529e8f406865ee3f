/*
 * Launch screen whose layout follows the chosen theme. On creation it first lets CertificatePolicy
 * navigate; only when that returns false and calls are active does it post event 601 to open the
 * call screen. In every case it then clears the pending-launch flag.
 */
package com.Privivel.ui;

import android.os.Bundle;

import com.Privivel.R;

import java.util.Objects;

import unnamed.AppContextHolder;
import unnamed.EventBus2;
import unnamed.AuthStateHolder;
import unnamed.BaseCallActivity;
import unnamed.CallController;
import unnamed.CertificatePolicy;
import unnamed.PinAttemptStore;
import unnamed.Preferences;

public class LauncherActivity extends BaseCallActivity {

    @Override
    public int getLayoutResId() {
        // Throws NullPointerException if the PIN attempt store has no instance, before any layout
        // is chosen.
        Objects.requireNonNull(PinAttemptStore.getInstance());
        if (Preferences.getTheme(AppContextHolder.getInstance().context) == R.style.Theme1) {
            return R.layout.launcher_screen_theme1;
        } else {
            return R.layout.launcher_screen_theme2;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Objects.toString(AuthStateHolder.getInstance().state);
        if (!CertificatePolicy.getInstance().navigate(null, true)) {
            if (CallController.getInstance().hasActiveCalls()) {
                //Navigate into Call Screen
                EventBus2.getInstance().post(601, null);
            }
        }
        AuthStateHolder.getInstance().pendingLaunch = false;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the app as being in the foreground whenever this screen resumes.
        AuthStateHolder.getInstance().inBackground = false;
    }
}
