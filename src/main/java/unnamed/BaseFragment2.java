/*
 * Base class for full-screen dialog fragments that show call and connection status labels;
 * subclasses supply only the layout and, optionally, the back-press handling. Each resume
 * subscribes to events 100 and 505, marks the window secure and refreshes both labels, and each
 * pause unsubscribes, so labels change only from events while the fragment is resumed. Event 100
 * refreshes the connection label, and event 505 carrying a "cddto" call record refreshes the call
 * label. Each start also calls the dismiss listener after 300 ms.
 */
package unnamed;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.Privivel.enums.conference.CallState;
import com.Privivel.models.dto.CallDataDto;

public abstract class BaseFragment2 extends BaseFragment {

    /**
     * When non-null, it receives onClose once, 300 ms after every onStart, and not only on the
     * first.
     */
    public EventListener dismissListener = null;
    public abstract int getLayoutResId();
    public void onDismissRequested() {}

    @Override
    public android.app.Dialog onCreateDialog(Bundle bundle) {
        // Back presses never reach the default Dialog handling, so back does not cancel the
        // dialog; only onDismissRequested runs, and it does nothing unless a subclass overrides
        // it.
        return new android.app.Dialog(getContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                BaseFragment2.this.onDismissRequested();
            }
        };
    }

    /**
     * Does nothing before the view exists or after it is gone; the layout must contain a TextView
     * with the statusConnection id.
     */
    public final void updateConnectionStatus() {
        if (getView() != null) {
            CertificatePolicy.getInstance()
                    .updateConnectionStatus(
                            ModeManager.getInstance().loginState,
                            (TextView) getView().findViewById(com.Privivel.R.id.statusConnection));
        }
    }

    public void updateCallStatus(boolean bool) {
        if (getView() != null) {
            CertificatePolicy.getInstance().updateCallButton(bool, (TextView) getView().findViewById(com.Privivel.R.id.statusCall));
        }
    }

    /**
     * Both event ids are always registered or unregistered together; onResume and onPause keep the
     * pairs balanced.
     */
    public void setEventListening(boolean bool) {
        if (bool) {
            EventBus2.getInstance().register(this, 100, false);
            EventBus2.getInstance().register(this, 505, false);
            return;
        }
        EventBus2.getInstance().unregister(this, 100);
        EventBus2.getInstance().unregister(this, 505);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, Preferences.getTheme(getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return layoutInflater.inflate(getLayoutResId(), viewGroup, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        setEventListening(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setEventListening(true);
        Dialog dialog = getDialog();
        android.view.Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            // Prevent screenshots and screen recording of the dialog content
            window.setFlags(8192, 8192);
        }
        // Both labels are read fresh here because events that fired while paused were never
        // received.
        updateCallStatus(CallController.getInstance().hasActiveCalls());
        updateConnectionStatus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Below API 26 the window is set to the display's pixel size; for example, a 1080x1920
        // display gives a 1080x1920 window.
        if (Build.VERSION.SDK_INT < 26) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int heightPixels = displayMetrics.heightPixels;
                int widthPixels = displayMetrics.widthPixels;
                dialog.getWindow().setLayout(widthPixels, heightPixels);
            }
        }
        // The no-argument Handler posts to the looper of the calling thread, which here is the
        // thread running onStart.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BaseFragment2.this.dismissListener != null) {
                    BaseFragment2.this.dismissListener.onClose();
                }
            }
        }, 300L);
    }

    @Override
    public void onEvent(int i, Bundle bundle) {
        // For event 505, a call state of Unknown or NotInCall shows no active call, and any other
        // state shows one; event 100 ignores the bundle.
        if (i != 100) {
            if (i == 505 && bundle.containsKey("cddto")) {
                CallState callState = ((CallDataDto) bundle.getParcelable("cddto")).callState;
                updateCallStatus((callState == CallState.Unknown || callState == CallState.NotInCall) ? false : true);
            }
            return;
        }
        updateConnectionStatus();
    }
}
