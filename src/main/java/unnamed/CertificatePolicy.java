package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.Privivel.R;
import com.Privivel.ui.AppLockActivity;
import com.Privivel.ui.AuthorizationActivity;
import com.Privivel.ui.CallActivity;
import com.Privivel.ui.LoginActivity;
import com.Privivel.ui.MainActivity;
import com.Privivel.ui.SettingsActivity;
import com.Privivel.ui.TokenActivity;

/**
 * Decides which screen the app shows for the login, token, lock and call state, and moves there
 * when the events it is registered for arrive. Also shows the app's toasts.
 */
public class CertificatePolicy implements CallEventListener {

    /**
     * Volatile so that the double-checked lock in getInstance never hands out a half-built
     * instance to another thread.
     */
    public static volatile CertificatePolicy instance;

    /**
     * The screen started last, until a screen comes to the front: events that arrive meanwhile
     * don't start it again.
     */
    public Class<? extends Activity> starting;

    public static CertificatePolicy getInstance() {
        if (instance == null) {
            synchronized (CertificatePolicy.class) {
                // Checked again under the lock, because two threads may both have seen null before
                // entering it.
                if (instance == null) {
                    instance = new CertificatePolicy();
                }
            }
        }
        return instance;
    }

    /**
     * The screen the state calls for: the main screen, under the app lock when locked, for a
     * signed-in user; else the token screen until a token is set up or skipped, then the login
     * screen. Null while the core has not reported its token yet, or while a call goes on or the
     * call screen is in front (it closes itself once its call has ended).
     */
    public Class<? extends Activity> getTargetScreen() {
        AuthStateHolder auth = AuthStateHolder.getInstance();
        if (auth.isAuthenticated()) {
            if (auth.isLocked()) {
                return AppLockActivity.class;
            }
            // The call screen closes itself once its call ends, so it is not replaced while it is
            // in front.
            boolean callScreen = AppContextHolder.getInstance().activity instanceof CallActivity;
            return CallController.getInstance().hasActiveCalls() || callScreen ? null : MainActivity.class;
        }
        // Any state not listed, including the state before the core reports its token, returns
        // null and leaves the current screen in place.
        switch (TokenState.getInstance().state) {
            case 3:
            case 4:
            case 5:
                return TokenActivity.class;
            case 2:
            case 6:
            case 7:
                return LoginActivity.class;
            default:
                return null;
        }
    }

    /**
     * Moves to the screen the state calls for, handing it the extras. Returns false when there is
     * none yet or it is already shown.
     */
    public boolean navigate(Bundle extras, boolean fromLauncher) {
        Class<? extends Activity> target = getTargetScreen();
        // Short-circuits: with no target, show is never called and the guard in starting is left
        // untouched.
        return target != null && show(target, extras);
    }

    public void startMain(Bundle extras, boolean clearTask) {
        show(MainActivity.class, extras);
    }

    /**
     * The token, login and main screens replace the whole task; the lock, authorization and call
     * screens open over the current one. A screen already in front is only handed the extras; one
     * already on its way is not started again.
     */
    public boolean show(Class<? extends Activity> screen, Bundle extras) {
        Activity current = AppContextHolder.getInstance().activity;
        // A screen that is finishing counts as gone, so it is started again instead of being
        // handed the extras.
        boolean shown = current != null && current.getClass() == screen && !current.isFinishing();
        // Without extras there is nothing to hand to a screen in front. A screen on its way is
        // never started twice, even when extras are given.
        if ((shown && extras == null) || screen == starting) {
            return false;
        }
        Context context = AppContextHolder.getInstance().context;
        Intent intent = new Intent(context, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Required because startActivity from a context that is not an activity throws without
        // this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (shown) {
            // the screen in front gets the extras through onNewIntent
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (screen == TokenActivity.class || screen == LoginActivity.class || screen == MainActivity.class) {
            // Together with NEW_TASK this empties the task, so Back cannot return to the screens
            // of an earlier state.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // A screen that is only handed the extras is already in front, so nothing is left waiting
        // to arrive.
        starting = shown ? null : screen;
        context.startActivity(intent);
        return true;
    }

    /**
     * A screen has come to the front. A password change kept for later is offered once the main
     * screen shows, unlocked.
     */
    public void onScreenShown(Activity screen) {
        // Clears the guard in show, so later events may start screens again.
        starting = null;
        AuthStateHolder auth = AuthStateHolder.getInstance();
        if (auth.passwordChangePending && screen instanceof MainActivity && !auth.isLocked()) {
            // Cleared before the dialog is shown, so the change is offered only once.
            auth.passwordChangePending = false;
            ((MainActivity) screen).showPassExpiryDialog(0);
        }
    }

    /**
     * Shows how the connection stands in the view while it is being made or lost, and hides the
     * view while connected.
     */
    public void updateConnectionStatus(ConnectionState2 state, TextView view) {
        if (view == null) {
            return;
        }
        if (state == ConnectionState2.CONNECTING) {
            view.setText(R.string.Connection_Connecting);
            view.setVisibility(View.VISIBLE);
        } else if (state == ConnectionState2.DISCONECTED) {
            view.setText(R.string.Connection_Offline);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * While a call goes on, the view says so and a tap on it returns to the call screen.
     */
    public void updateCallButton(boolean callActive, TextView view) {
        if (view == null) {
            return;
        }
        if (!callActive) {
            view.setVisibility(View.GONE);
            view.setOnClickListener(null);
            return;
        }
        view.setText(R.string.Call_InProgress);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null extras: a call screen already in front is left alone; otherwise the call
                // screen opens over the current one.
                show(CallActivity.class, null);
            }
        });
    }

    /**
     * A forced password change while no screen of the app can ask for it is kept for later.
     */
    public void requestPasswordChange(int days) {
        Activity current = AppContextHolder.getInstance().activity;
        // A finishing activity cannot host the dialog, so the request is kept for later instead.
        if (current instanceof FragmentActivity && !current.isFinishing()) {
            String tag = ChangePasswordFragment.class.getSimpleName();
            FragmentActivity host = (FragmentActivity) current;
            // The tag lookup keeps a second dialog from stacking on top of one already shown.
            if (host.getSupportFragmentManager().findFragmentByTag(tag) == null) {
                ChangePasswordFragment.newInstance(null, false).show(host.getSupportFragmentManager(), tag);
            }
        } else {
            AuthStateHolder.getInstance().passwordChangePending = true;
        }
    }

    /**
     * Shows the text as a toast on the main thread, from whichever thread calls.
     */
    public void showToast(final String text, final int duration) {
        // Read on the calling thread; only the toast itself moves to the main thread.
        final Context context = AppContextHolder.getInstance().context;
        // Toasts must be made on a thread with a Looper, so the work is posted to the main one.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    @Override
    public void onEvent(int event, Bundle params) {
        // Events that return have already started their screen. The rest end in navigate, which
        // moves to the screen the state now calls for.
        switch (event) {
            case 501:
            case 502:
            case 601:
                // an incoming call, an outgoing one the server took, or the launcher asking for
                // the call in progress
                show(CallActivity.class, params);
                return;
            case 503: {
                // the call has ended
                Activity current = AppContextHolder.getInstance().activity;
                // The call screen finishes only when no other call remains.
                if (current instanceof CallActivity && !CallController.getInstance().hasActiveCalls()) {
                    current.finish();
                }
                return;
            }
            case 408:
                // the main screen's menu opens the settings over it
                show(SettingsActivity.class, params);
                return;
            case 103:
            case 306:
                // the server's certificate waits for the user to accept it with the password: a
                // login without attestation, or one whose device check found no harmful apps
                show(AuthorizationActivity.class, params);
                return;
            case 401: {
                // back in the foreground: the lock job ran while away, so the app locks
                Context context = AppContextHolder.getInstance().context;
                // The key joins a fixed prefix with the app's own address, so each address keeps
                // its own flag.
                String key = "200001" + AppContext.getInstance().getOwnAddress();
                if (Preferences.getBoolean(context, key, false)) {
                    // Cleared before locking, so a single run of the lock job locks the app once.
                    Preferences.putBoolean(context, key, false);
                    AuthStateHolder.getInstance().setLocked(true);
                }
                break;
            }
            case 110: {
                // logged out, or the login cancelled with no result to show: a login screen in
                // front returns its button to normal and keeps what the user typed
                Activity current = AppContextHolder.getInstance().activity;
                if (params == null && current instanceof LoginActivity) {
                    ((LoginActivity) current).setFieldErrors(0, 0);
                }
                break;
            }
            default:
                break;
        }
        // The extras go with whichever screen the state now calls for.
        navigate(params, false);
    }
}
