package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs commands on the main thread, the default thread for task callbacks.
 */
public final class DefaultExecutor implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        // Posted, not run inline, so the command runs later even when execute is called on the
        // main thread.
        handler.post(command);
    }
}
