/*
 * Wraps a Kotlin function so it can be posted as a Runnable to MainHandler.handler, which runs it
 * later.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class MainThreadPoster {
    public static final void postOnMain(Function0<?> task) {
        TaskWrapper wrapper = new TaskWrapper(task);
        MainHandler.handler.post(new RunnableAdapter(wrapper));
    }
}
