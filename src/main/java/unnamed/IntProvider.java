/*
 * Single-method contract that returns an integer count.
 */
package unnamed;

public interface IntProvider {
    int count();
}
