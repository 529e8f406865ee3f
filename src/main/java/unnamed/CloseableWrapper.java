package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Any subclass other than ProvidedCloseable makes close() throw ClassCastException.
 */
public abstract class CloseableWrapper implements Closeable {
    @Override
    public void close() throws IOException {
        // closes the store held by the ProvidedCloseable subclass
        ((CloseableStore) ((ProvidedCloseable) this).provider.get()).close();
    }
}
