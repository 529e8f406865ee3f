package unnamed;

/**
 * Something results are delivered to.
 */
public interface Target {
}
