/*
 * Runs a Callable on whichever thread executes this Runnable, then posts the result to the given
 * Handler, so the callback runs on that handler's thread.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;

public class CallableTask<T> implements Runnable {

    public Callable<T> task;
    public ResultCallback<T> callback;
    public Handler handler;

    public CallableTask(Handler handler, Callable<T> task, ResultCallback<T> callback) {
        this.task = task;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void run() {
        T result = null;
        try {
            // Because any Exception is swallowed, a callback cannot tell a failed task from one
            // that returned null.
            result = task.call();
        } catch (Exception exception) {
            // the callback receives null on failure
        }

        // Copying into final locals makes the posted Runnable use this callback and result, even
        // if the public callback field is reassigned before the post runs.
        final ResultCallback<T> resultCallback = callback;
        final T value = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                resultCallback.accept(value);
            }
        });
    }

}
