package unnamed;

/**
 * Writes values of type T through an encoder context.
 */
public interface Encoder<T> {
    /**
     * Returns nothing, so all output goes into the given context.
     */
    void encode(T value, EncoderContext context);
}
