package unnamed;

/** Helper that appends an int and a string to a builder and returns the builder's content. */
public final class StringBuilders {
  /**
   * Appends into the caller's builder, so the builder keeps the added text.
   */
  public static String appendIntAndString(StringBuilder builder, int a, String b) {
     builder.append(a);
     builder.append(b);
   return builder.toString();
  }

}
