package unnamed;

/**
 * A component's request for another type: kind 0 wants the instance itself when the component is
 * created, other kinds receive it later (through a provider or once it is available).
 */
public final class DependencyRequest {
    public final Class<?> type;
    /**
     * Kind 0 gets the instance at creation. Every other kind receives it later.
     */
    public final int kind;
    public final boolean required;

    public DependencyRequest(Class<?> type, int kind, boolean required) {
        this.type = type;
        this.kind = kind;
        this.required = required;
    }

    public boolean isRequired() {
        return required;
    }

    @Override
    public String toString() {
        // Shown inside Dependency.toString, and so in cycle messages.
        return "Dependency{type=" + type + ", kind=" + kind + ", required=" + required + "}";
    }
}
