package unnamed;

import android.view.View;

/**
 * Small view animations of the call screen.
 */
public class ViewAnimator {

    /**
     * Makes the view visible, fading it in from transparent over duration milliseconds.
     */
    public static void fadeIn(View view, long duration) {
        // Stops a running fade first, so it cannot keep changing alpha after the restart from 0.
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).start();
    }
}
