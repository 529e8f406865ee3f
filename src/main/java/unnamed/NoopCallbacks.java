/*
 * Shared do-nothing Callbacks: count() returns zero and stopRingtone() has an empty body.
 */
package unnamed;

public final class NoopCallbacks implements Callbacks {
    public static final NoopCallbacks INSTANCE = new NoopCallbacks();

    @Override
    public int count() {
        return 0;
    }

    @Override
    public void stopRingtone() {}
}
