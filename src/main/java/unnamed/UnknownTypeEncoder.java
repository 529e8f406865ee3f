package unnamed;

/** An {@link Encoder} that always throws an {@link EncodingException}. */
public final class UnknownTypeEncoder implements Encoder<Object> {
  /**
   * Stateless, so one shared instance serves all callers.
   */
  public static final UnknownTypeEncoder INSTANCE = new UnknownTypeEncoder();

  @Override
  public final void encode(Object o, EncoderContext encoderContext) {
    // o must be non-null, since its class supplies the type name in the message.
    throw new EncodingException(
        "Couldn't find encoder for type " + o.getClass().getCanonicalName());
  }
}
