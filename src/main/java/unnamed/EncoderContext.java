package unnamed;

/**
 * What an encoder writes into.
 */
public interface EncoderContext {
}
