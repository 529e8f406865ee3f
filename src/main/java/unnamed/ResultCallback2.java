/*
 * Callback base: onStart is an optional no-op hook, and onResult must be implemented.
 */
package unnamed;

public abstract class ResultCallback2<S> {

    public void onStart() {}

    public abstract void onResult(S result);
}
