package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentController;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.Collection;
import java.util.List;

/**
 * Hosts fragments through a fragment controller and has a lifecycle of its own for them, so
 * their state can be saved.
 */
public class FragmentStateHost implements LifecycleOwner {
    public final FragmentController controller;
    /**
     * Owned by this host, so getLifecycle always returns this same registry.
     */
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public FragmentStateHost(FragmentController controller) {
        this.controller = controller;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /** The fragments the host's fragment manager holds. */
    public List<Fragment> getActiveFragments() {
        return controller.getSupportFragmentManager().getFragments();
    }

    /**
     * Moves every fragment (and its child fragments) that is at least STARTED down to state;
     * returns whether any fragment moved.
     */
    public static boolean executePendingActions(Collection<Fragment> fragments, Lifecycle.State state) {
        boolean changed = false;
        for (Fragment fragment : fragments) {
            // Null slots in a fragment list are skipped.
            if (fragment == null) {
                continue;
            }
            // Only fragments attached to a host have their children visited, and the children go
            // before the parent.
            if (fragment.getHost() != null) {
                // With |= the result stays true once any child has moved.
                changed |= executePendingActions(fragment.getChildFragmentManager().getFragments(), state);
            }
            Lifecycle lifecycle = fragment.getLifecycle();
            // Only registries can be moved, and only from STARTED or above; a CREATED fragment
            // keeps its state.
            if (lifecycle instanceof LifecycleRegistry && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                ((LifecycleRegistry) lifecycle).setCurrentState(state);
                changed = true;
            }
        }
        return changed;
    }
}
