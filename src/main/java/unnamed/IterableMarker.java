package unnamed;

/**
 * Marks a class as a read-only Iterable view; its iterator need not support remove.
 */
public interface IterableMarker {
}
