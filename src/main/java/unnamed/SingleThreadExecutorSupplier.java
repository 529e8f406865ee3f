/*
 * Supplies a freshly wrapped single-thread executor on every get() call. The singleton holder
 * shares one supplier, not one executor.
 */
package unnamed;

import java.util.concurrent.Executors;

public final class SingleThreadExecutorSupplier implements Supplier {

    public static final class SingletonHolder {
        public static final SingleThreadExecutorSupplier INSTANCE = new SingleThreadExecutorSupplier();
    }

    @Override
    public Object get() {
        return new ExecutorWrapper(Executors.newSingleThreadExecutor());
    }
}
