package unnamed;

import java.io.Closeable;

/**
 * A compiled SQL statement or query; closing it releases it.
 */
public interface SqlStatement extends Closeable {
    /**
     * Narrowed so that it throws no IOException and callers need no catch.
     */
    @Override
    void close();
}
