package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

/**
 * Runs submitted tasks on worker threads: up to corePoolSize threads for ordinary tasks, and up to
 * maxPoolSize threads in all once blocking tasks take their own. Idle threads above the core size
 * end after the keep-alive time. controlState counts the tasks submitted so far.
 */
public final class WorkerScheduler {
    public static final AtomicLongFieldUpdater<WorkerScheduler> controlStateUpdater =
            AtomicLongFieldUpdater.newUpdater(WorkerScheduler.class, "controlState");

    /**
     * Incremented before execute, so rejected tasks are counted too.
     */
    public volatile long controlState;

    public final int corePoolSize;
    public final int maxPoolSize;
    public final long idleWorkerKeepAliveNs;
    public final String schedulerName;

    public final ThreadPoolExecutor cpuWorkers;
    public final ThreadPoolExecutor blockingWorkers;

    public WorkerScheduler(int corePoolSize, int maxPoolSize, long idleWorkerKeepAliveNs, String schedulerName) {
        if (corePoolSize < 1) {
            throw new IllegalArgumentException("Core pool size " + corePoolSize + " should be at least 1");
        }
        if (maxPoolSize < corePoolSize) {
            throw new IllegalArgumentException("Max pool size " + maxPoolSize + " should be greater than or equals to core pool size " + corePoolSize);
        }
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
        this.schedulerName = schedulerName;
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                // Read for each new thread. One counter serves both pools; with a null name,
                // threads are named WorkerScheduler-worker-1, -2 and so on.
                String prefix = WorkerScheduler.this.schedulerName != null ? WorkerScheduler.this.schedulerName : "WorkerScheduler";
                Thread thread = new Thread(runnable, prefix + "-worker-" + count.incrementAndGet());
                // Daemon threads do not keep the JVM alive.
                thread.setDaemon(true);
                return thread;
            }
        };
        cpuWorkers = new ThreadPoolExecutor(corePoolSize, corePoolSize, idleWorkerKeepAliveNs, TimeUnit.NANOSECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory);
        // Lets even core threads end after the keep-alive, so an idle scheduler holds no threads.
        // idleWorkerKeepAliveNs must be above 0, or this call throws.
        cpuWorkers.allowCoreThreadTimeOut(true);
        // At least one blocking thread: core 4 with max 6 gives 2, and core 4 with max 4 gives 1.
        int blockingLimit = Math.max(1, maxPoolSize - corePoolSize);
        // SynchronousQueue holds nothing: a blocking task gets an idle or new thread, or is
        // rejected when blockingLimit threads are busy.
        blockingWorkers = new ThreadPoolExecutor(0, blockingLimit, idleWorkerKeepAliveNs, TimeUnit.NANOSECONDS,
                new SynchronousQueue<Runnable>(), threadFactory);
    }

    /**
     * Queues the task; blocking tasks get a thread of their own. tailDispatch asks for the task
     * to run after the current one, which a queue does anyway. Throws RejectedExecutionException
     * once the scheduler is shut down or no thread is left.
     */
    public void submit(Runnable block, TaskContextHolder taskContext, boolean tailDispatch) {
        controlStateUpdater.incrementAndGet(this);
        if (taskContext != null && taskContext.blocking) {
            blockingWorkers.execute(block);
        } else {
            cpuWorkers.execute(block);
        }
    }

    /** Stops taking tasks; tasks already queued still run. */
    public void shutdown() {
        cpuWorkers.shutdown();
        blockingWorkers.shutdown();
    }
}
