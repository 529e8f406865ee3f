/*
 * Listener implementation with an empty body; it adds no state or methods.
 */
package unnamed;

public final class EmptyListener implements Listener {
}
