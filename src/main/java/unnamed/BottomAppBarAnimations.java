package unnamed;

import android.animation.Animator;
import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The mode-change animations of a bottom app bar: the running mode animator, how many
 * mode-change animations are in progress, who is told when the last one ends, and where the
 * floating action button sits for each alignment mode.
 */
public class BottomAppBarAnimations {
    /** The bar's default style. */
    public static final int DEF_STYLE_RES = com.google.android.material.R.style.Widget_MaterialComponents_BottomAppBar;

    public final BottomAppBar bar;
    /** How far in from the bar's end the button sits in end mode, in pixels. */
    public final int fabOffsetEndMode;
    public Animator modeAnimator;
    /**
     * Counts running mode-change animations; the listeners run only when dispatchAnimationEnd
     * brings it to 0.
     */
    public int animatingModeChangeCounter;
    /** Run once all mode-change animations have ended. */
    public final List<Runnable> animationEndListeners = new ArrayList<>();

    public BottomAppBarAnimations(BottomAppBar bar) {
        this.bar = bar;
        this.fabOffsetEndMode = bar.getResources().getDimensionPixelOffset(
            com.google.android.material.R.dimen.mtrl_bottomappbar_fabOffsetEndMode);
    }

    /** Counts one mode-change animation as ended; when none is left, tells the listeners. */
    public void dispatchAnimationEnd() {
        // Pre-decrement: going from 2 to 1 runs nothing, and going from 1 to 0 runs the listeners.
        if (--animatingModeChangeCounter == 0) {
            // Iterates over a copy, so a listener may add or remove listeners while they run.
            for (Runnable listener : new ArrayList<>(animationEndListeners)) {
                listener.run();
            }
        }
    }

    /**
     * The button's horizontal offset from the bar's centre for an alignment mode: 0 when centred,
     * toward the end edge (left in right-to-left layouts) in end mode.
     */
    public float getFabTranslationX(int fabAlignmentMode) {
        if (fabAlignmentMode != BottomAppBar.FAB_ALIGNMENT_MODE_END) {
            return 0;
        }
        boolean isRtl = bar.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Integer halving: width 401 and offset 40 give 200 - 40 = 160, or -160 in right-to-left.
        return (bar.getMeasuredWidth() / 2 - fabOffsetEndMode) * (isRtl ? -1 : 1);
    }
}
