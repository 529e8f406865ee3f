package unnamed;

import android.util.Log;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the wrapped executor, logging a task's exception instead of letting it end the
 * executor's thread.
 */
public final class ExecutorWrapper implements Executor {
    public final Executor delegate;

    public ExecutorWrapper(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(final Runnable command) {
        // Each task gets its own wrapper. The delegate decides the thread.
        delegate.execute(new Runnable() {
            @Override
            public void run() {
                // Only Exception is caught. An Error still propagates out of the task.
                try {
                    command.run();
                } catch (Exception e) {
                    Log.e("Executor", "Background execution failure.", e);
                }
            }
        });
    }
}
