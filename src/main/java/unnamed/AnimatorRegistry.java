/*
 * Keeps a list of state-set and animator pairs and tracks which animator is running. One shared
 * end listener is attached to every animator added through addAnimator, and it clears
 * runningAnimator when that same animator finishes.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class AnimatorRegistry {
    public final ArrayList<StateEntry> entries = new ArrayList<>();
    public StateEntry current = null;
    public ValueAnimator runningAnimator = null;
    /**
     * The check compares by identity, so an end event from any animator other than the one stored
     * in runningAnimator leaves the field as it is.
     */
    public final Animator.AnimatorListener endListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            if (AnimatorRegistry.this.runningAnimator == animator) {
                AnimatorRegistry.this.runningAnimator = null;
            }
        }
    };

    public static class StateEntry {
        public final int[] states;
        public final ValueAnimator animator;

        public StateEntry(int[] states, ValueAnimator animator) {
            this.states = states;
            this.animator = animator;
        }
    }

    public void addAnimator(int[] states, ValueAnimator animator) {
        StateEntry entry = new StateEntry(states, animator);
        animator.addListener(endListener);
        entries.add(entry);
    }
}
