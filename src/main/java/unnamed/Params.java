package unnamed;

/**
 * The arguments a Factory builds its object from.
 */
public interface Params {
}
