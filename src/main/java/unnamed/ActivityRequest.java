package unnamed;

/**
 * Base of the requests that start an activity for a result.
 */
public abstract class ActivityRequest {
}
