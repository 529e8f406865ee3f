/*
 * ValueBase that always reports true and returns itself as its value; toString defers to
 * ValueBase.
 */
package unnamed;

public final class TrueSelfValue extends ValueBase implements SourceHolder {
    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public boolean isTrue() {
        return true;
    }

    @Override
    public TrueSelfValue getValue() {
        return this;
    }
}
