package unnamed;

/**
 * Base of the collection helper classes.
 */
public class IterableHelpers {
}
