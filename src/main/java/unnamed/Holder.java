/*
 * Wraps a TrueSelfValue as a SourceHolder whose isTrue is hard-wired to false and whose getValue
 * returns the wrapped value as passed in.
 */
package unnamed;

public final class Holder implements SourceHolder {
  public final TrueSelfValue source;

  public Holder(TrueSelfValue source) {
    this.source = source;
  }

  @Override
  public boolean isTrue() {
    return false;
  }

  @Override
  public TrueSelfValue getValue() {
    return source;
  }

  @Override
  public String toString() {
    return super.toString();
  }
}
