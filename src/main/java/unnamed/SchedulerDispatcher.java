/*
 * Dispatches coroutine blocks to a WorkerScheduler that the constructor builds from pool sizes and
 * a name, and hands a block to a shared fallback executor when the scheduler rejects it. The mask
 * argument chooses which constructor values are replaced by defaults.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public class SchedulerDispatcher extends ContinuationDispatcher {
    public final String schedulerName;
    public WorkerScheduler coroutineScheduler;
    public final long idleKeepAliveNanos;
    public final int corePoolSize;
    public final int maxPoolSize;

    /**
     * Bit 1 of the mask replaces corePoolSize and bit 2 replaces maxPoolSize with the
     * SchedulerDefaults values, so a mask of 3 ignores both sizes that were passed.
     */
    public  SchedulerDispatcher(  int corePoolSize,   int maxPoolSize,   String schedulerName,   int mask) {
        if ((mask & 1) != 0) {
            corePoolSize = SchedulerDefaults.corePoolSize;
        }
        if ((mask & 2) != 0) {
            maxPoolSize = SchedulerDefaults.maxPoolSize;
        }
        // The keep-alive time always comes from SchedulerDefaults, whatever the mask.
        long keepAliveNanos = SchedulerDefaults.idleKeepAliveNanos;
        // the passed name is not used; without bit 4 of the mask the name stays null
        String name = null;
        if ((mask & 4) != 0) {
            name = "DefaultDispatcher";
        }
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.idleKeepAliveNanos = keepAliveNanos;
        this.schedulerName = name;
        this.coroutineScheduler = new WorkerScheduler(this.corePoolSize, this.maxPoolSize, this.idleKeepAliveNanos, this.schedulerName);
    }


    @Override
    public void dispatch(  CoroutineContext context,   Runnable block) {
        try {
            WorkerScheduler scheduler = this.coroutineScheduler;
            AtomicLongFieldUpdater stateUpdater = WorkerScheduler.controlStateUpdater;
            // Every block is submitted with defaultContext and false; the dispatch context
            // parameter is not passed on to the scheduler.
            scheduler.submit(block, TaskContextHolder.defaultContext, false);
        } catch (RejectedExecutionException e) {
            // A rejected block still gets queued on FallbackExecutor rather than being dropped.
            FallbackExecutor.INSTANCE.enqueue(block);
        }
    }
}
