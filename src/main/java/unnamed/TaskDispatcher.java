/*
 * Hands each scheduled event request to an executor as a TaskRunnable that receives this
 * dispatcher. The work therefore runs on the executor's threads, and the runnable can reach the
 * uploader, encoder, context and clock held here.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

@SuppressWarnings("unused")
public class TaskDispatcher implements TaskHandler {
    /**
     * The logger is named after TransportRuntime, not this class.
     */
    public static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());
    public final Executor executor;
    public final Uploader uploader;
    public final TransportContext transportContext;
    public final Encoder encoder;
    public final Clock clock;

    public TaskDispatcher(Executor schedulingExecutor, Uploader eventUploader, TransportContext context, Encoder eventEncoder, Clock sharedClock) {
        executor = schedulingExecutor;
        uploader = eventUploader;
        transportContext = context;
        encoder = eventEncoder;
        clock = sharedClock;
    }

    @Override
    public void schedule(EventRequest eventRequest, Payload contextParams, Callback params) {
        executor.execute(new TaskRunnable(this, eventRequest, params, contextParams));
    }
}
