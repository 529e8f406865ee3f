package unnamed;

/**
 * Decides, for one kind of work constraint, which work it concerns and whether a tracked state
 * holds that work back.
 */
public abstract class ConstraintMonitor<T> {
    /**
     * Fixed at construction; its type T is what meetsConstraint receives.
     */
    public final ConstraintTracker<T> tracker;

    public ConstraintMonitor(ConstraintTracker<T> tracker) {
        this.tracker = tracker;
    }

    /** Whether the work has the constraint this monitor handles. */
    public abstract boolean matchesConstraint(WorkDescription workSpec);

    /** Whether the state keeps work with this constraint from running. */
    public abstract boolean meetsConstraint(T state);
}
