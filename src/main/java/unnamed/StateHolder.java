/*
 * Contract for objects that can be reset and report readiness.
 */
package unnamed;

public interface StateHolder {

    void reset();

    boolean isReady();
}
