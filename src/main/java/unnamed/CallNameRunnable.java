package unnamed;

import android.widget.TextView;

/**
 * Posts the half-size animation for a text view of a participant cube (its monogram or its name
 * label).
 */
public class CallNameRunnable implements Runnable {

    public final CallFragment fragment;
    public final TextView textView;

    public CallNameRunnable(CallFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void run() {
        // Delegates to the static helper with the fragment and view captured at construction.
        CallFragment.animateToHalfSize(fragment, textView);
    }
}
