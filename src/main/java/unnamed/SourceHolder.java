package unnamed;

/**
 * A state that holds a list of values and is either active or not.
 */
public interface SourceHolder {
    /**
     * Whether the state is active; the value is read separately.
     */
    boolean isTrue();

    TrueSelfValue getValue();
}
