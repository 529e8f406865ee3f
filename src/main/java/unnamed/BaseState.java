package unnamed;

/**
 * Base of the marker states a lock can be in.
 */
public abstract class BaseState {
}
