/*
 * Holds no state, and its string form is always the same fixed text.
 */
package unnamed;

public final class CompletedWithCancellation {
  @Override
  public String toString() {
    return "CompletedWithCancellation[null]";
  }
}
