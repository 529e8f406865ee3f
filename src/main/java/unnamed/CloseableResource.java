package unnamed;

import java.io.Closeable;

/**
 * Resource that needs to be closed by the client code
 */
public interface CloseableResource extends Closeable {}
