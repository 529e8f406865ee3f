/*
 * Creates two shared executors once, during class initialization, and exposes them as static
 * fields; defaultExecutor is annotated non-null.
 */
package unnamed;

import androidx.annotation.RecentlyNonNull;

import java.util.concurrent.Executor;

public final class ExecutorHolder {

    @RecentlyNonNull
    public static final Executor defaultExecutor ;

    public static final Executor backgroundExecutor;

    static {
        defaultExecutor = new DefaultExecutor();

        backgroundExecutor = new BackgroundExecutor();
    }


}
