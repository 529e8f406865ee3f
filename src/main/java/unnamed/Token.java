package unnamed;

/**
 * A unit of input handed to a callback together with its index.
 */
public class Token {
}
