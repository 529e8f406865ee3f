package unnamed;

/**
 * Told the new state whenever a constraint tracker's state changes.
 */
public interface ConstraintListener<T> {
    /**
     * Called once per change with the state after it.
     */
    void onStateChanged(T newState);
}
