package unnamed;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands camera errors, which arise on the camera thread, to the wrapped callback on the main
 * thread.
 */
public final class CallbackAdapter implements Function1<Exception, Unit> {
    public final Function1<Exception, Unit> callback;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public CallbackAdapter(Function1<Exception, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public Unit invoke(final Exception e) {
        // Always posted, even from the main thread, so the callback runs after any main-thread
        // work already queued.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                CallbackAdapter.this.callback.invoke(e);
            }
        });
        return Unit.INSTANCE;
    }
}
