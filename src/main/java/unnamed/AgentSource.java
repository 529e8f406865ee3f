package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The libraries registered while the app runs; the user agent names them after the fixed ones.
 * Lock agents to change it.
 */
public final class AgentSource {
    public final Set<Agent> agents = new HashSet<>();

    /** A copy of the registered libraries. */
    public Set<Agent> getAgents() {
        // The copy is taken under the lock, so callers iterate a snapshot without holding it.
        // Later registrations don't show in it.
        synchronized (agents) {
            return Collections.unmodifiableSet(new HashSet<>(agents));
        }
    }
}
