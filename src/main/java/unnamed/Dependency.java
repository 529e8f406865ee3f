package unnamed;

import java.util.Set;

/**
 * A component to be registered: the types it provides, the requests it makes of other
 * components, and whether it is required.
 */
public final class Dependency<T> {
    /**
     * provides: the types other components may request this one by. dependencies: the requests it
     * makes of them.
     */
    public final Set<Class<? super T>> provides;
    public final Set<DependencyRequest> dependencies;
    public final boolean required;

    public Dependency(Set<Class<? super T>> provides, Set<DependencyRequest> dependencies, boolean required) {
        this.provides = provides;
        this.dependencies = dependencies;
        this.required = required;
    }

    public boolean isRequired() {
        return required;
    }

    @Override
    public String toString() {
        // This text appears inside CyclicDependencyException messages.
        return "Component<" + provides + ">{required=" + required + ", deps=" + dependencies + "}";
    }
}
