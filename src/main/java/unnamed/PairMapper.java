/*
 * An empty generic interface with two type parameters that declares no methods.
 */
package unnamed;

public interface PairMapper<T extends Object, U> {}
