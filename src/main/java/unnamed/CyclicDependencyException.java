package unnamed;

import java.util.List;

/**
 * Thrown when components depend on each other in a cycle; names the components involved.
 */
public final class CyclicDependencyException extends IllegalArgumentException {
    public final List<Dependency<?>> components;

    public CyclicDependencyException(List<Dependency<?>> components) {
        // Each component is listed through Dependency.toString.
        super("Dependency cycle detected: " + components);
        this.components = components;
    }
}
