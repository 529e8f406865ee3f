package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransitionImpl;

import java.util.ArrayList;

/**
 * Finds the views of a fragment that an entering or exiting transition animates.
 */
public final class FragmentTransitionViews {

    /**
     * Collects the visible views of the fragment's view (a transition group counts as one view),
     * leaves out the shared elements and makes the rest, plus nonExistentView, targets of the
     * transition. Returns the targets, or null when there is no transition.
     */
    public static ArrayList<View> configureEnteringExitingViews(FragmentTransitionImpl impl, Object transition,
            Fragment fragment, ArrayList<View> sharedElements, View nonExistentView) {
        ArrayList<View> viewList = null;
        // Without a transition the views are not touched and null is returned.
        if (transition != null) {
            viewList = new ArrayList<>();
            View root = fragment.getView();
            if (root != null) {
                captureTransitioningViews(viewList, root);
            }
            if (sharedElements != null) {
                // Shared elements are removed so that this transition does not target them.
                viewList.removeAll(sharedElements);
            }
            // When nothing remains, no targets are added and the returned list is empty rather
            // than null.
            if (!viewList.isEmpty()) {
                // Added only when other views remain, and after the shared elements are removed.
                viewList.add(nonExistentView);
                impl.addTargets(transition, viewList);
            }
        }
        return viewList;
    }

    /** Adds view, or the views inside it, when visible; a transition group is added whole. */
    public static void captureTransitioningViews(ArrayList<View> transitioningViews, View view) {
        // An invisible or gone view is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // A transition group is added as one view; its children are not visited.
            if (ViewGroupCompat.isTransitionGroup(viewGroup)) {
                transitioningViews.add(viewGroup);
            } else {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    captureTransitioningViews(transitioningViews, viewGroup.getChildAt(i));
                }
            }
        } else {
            transitioningViews.add(view);
        }
    }
}
