package unnamed;

import java.io.Closeable;

/**
 * A store of pending events that holds an open resource, such as a database, until closed.
 */
public interface CloseableStore extends Closeable {
}
