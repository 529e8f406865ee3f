/*
 * Runs a deferred step of a fragment transition. When run, it points the given transitions at the
 * shared element view and collects the entering views into a list owned by the caller, who reads
 * that list after the runnable has run.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransitionImpl;

import java.util.ArrayList;

public class FragmentTransitionRunnable implements Runnable {
    public final Object sharedTransition;
    public final FragmentTransitionImpl transitionImpl;
    public final View sharedElement;
    public final Fragment fragment;
    public final ArrayList enteringViews;
    public final ArrayList targetViews;
    public final ArrayList sharedViews;
    public final Object sharedElementTransition;

    public FragmentTransitionRunnable(Object sharedTransition, FragmentTransitionImpl transitionImpl, View sharedElement, Fragment fragment, ArrayList enteringViews, ArrayList targetViews, ArrayList sharedViews, Object sharedElementTransition) {
        this.sharedTransition = sharedTransition;
        this.transitionImpl = transitionImpl;
        this.sharedElement = sharedElement;
        this.fragment = fragment;
        this.enteringViews = enteringViews;
        this.targetViews = targetViews;
        this.sharedViews = sharedViews;
        this.sharedElementTransition = sharedElementTransition;
    }

    @Override
    public void run() {
        // When a shared transition exists, the shared element becomes its target. The views
        // returned by configureEnteringExitingViews are then appended to targetViews.
        if (this.sharedTransition != null) {
            this.transitionImpl.addTarget(this.sharedTransition, this.sharedElement);
            ArrayList<View> transitionViews = FragmentTransitionViews.configureEnteringExitingViews(this.transitionImpl, this.sharedTransition, this.fragment, this.enteringViews, this.sharedElement);
            this.targetViews.addAll(transitionViews);
        }
        // Any previous shared-view targets in sharedElementTransition are replaced by the single
        // sharedElement. sharedViews is then reset to hold only that view, so later readers see
        // the updated list.
        if (this.sharedViews != null) {
            if (this.sharedElementTransition != null) {
                ArrayList<View> newSharedViews = new ArrayList<>();
                newSharedViews.add(this.sharedElement);
                this.transitionImpl.replaceTargets(this.sharedElementTransition, this.sharedViews, newSharedViews);
            }
            this.sharedViews.clear();
            this.sharedViews.add(this.sharedElement);
        }
    }
}
