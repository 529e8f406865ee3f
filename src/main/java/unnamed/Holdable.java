package unnamed;

/**
 * A value that can be kept in a ValueHolder.
 */
public interface Holdable {
}
