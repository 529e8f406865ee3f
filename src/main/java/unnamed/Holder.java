package unnamed;

public final class Holder implements SourceHolder {
  public final ContentSource source;

  public Holder(ContentSource source) {
    this.source = source;
  }

  @Override
  public boolean isCancelled() {
    return false;
  }

  @Override
  public ContentSource getSource() {
    return source;
  }

  @Override
  public String toString() {
    return super.toString();
  }
}
