/*
 * Reads the uploader and transport context from the dispatcher when it runs, not when it is built,
 * and sends the event with its payload. Only RuntimeException is caught and logged; anything else
 * still passes through finally, so the callback runs before it propagates.
 */
package unnamed;

/**
 * Hands one scheduled event to the dispatcher's uploader, then runs the callback, also when the
 * upload failed.
 */
public final class TaskRunnable implements Runnable {
    public final TaskDispatcher dispatcher;
    public final EventRequest eventRequest;
    public final Callback callback;
    public final Payload payload;

    public TaskRunnable(TaskDispatcher dispatcher, EventRequest eventRequest, Callback callback, Payload payload) {
        this.dispatcher = dispatcher;
        this.eventRequest = eventRequest;
        this.callback = callback;
        this.payload = payload;
    }

    @Override
    public void run() {
        try {
            dispatcher.uploader.upload(dispatcher.transportContext, eventRequest, payload);
        } catch (RuntimeException e) {
            TaskDispatcher.LOGGER.warning("Error scheduling event " + e.getMessage());
        } finally {
            // A null callback is allowed and is simply skipped.
            if (callback != null) {
                callback.execute();
            }
        }
    }
}
