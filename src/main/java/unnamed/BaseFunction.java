package unnamed;

/**
 * Represents a function with one argument.
 */
public abstract class BaseFunction {
    public abstract Object apply(Object arg);

    @Override
    public String toString() {
        // Subclasses that do not override this print their simple class name, "@", and hexId.
        return this.getClass().getSimpleName() + "@" + DebugNames.hexId(this);
    }
}
