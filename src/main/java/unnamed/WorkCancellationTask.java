package unnamed;

import androidx.work.WorkInfo;
import androidx.work.impl.Scheduler;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpecDao;

import java.util.ArrayDeque;

/**
 * Cancels work in WorkManager's database; subclasses pick which work, inside one transaction.
 */
public abstract class WorkCancellationTask implements Runnable {

    /** Cancels the chosen work. */
    public abstract void runInTransaction();

    @Override
    public void run() {
        runInTransaction();
    }

    /**
     * Marks the work with the given id and all unfinished work depending on it as cancelled, stops
     * it if it is running and drops it from every scheduler.
     */
    public void cancel(WorkManagerImpl impl, String id) {
        WorkDatabase workDatabase = impl.getWorkDatabase();
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        // Breadth-first over dependents. Work reached twice is marked only once, because cancelled
        // work counts as finished.
        ArrayDeque<String> ids = new ArrayDeque<>();
        ids.add(id);
        while (!ids.isEmpty()) {
            String current = ids.remove();
            WorkInfo.State state = workSpecDao.getState(current);
            // Finished work keeps its state, but its dependents are still walked.
            if (state != null && !state.isFinished()) {
                workSpecDao.setCancelledState(current);
            }
            ids.addAll(workDatabase.dependencyDao().getDependentWorkIds(current));
        }
        // Only the given id is stopped and unscheduled; its dependents are only marked in the
        // database.
        impl.getProcessor().stopAndCancelWork(id, WorkInfo.STOP_REASON_CANCELLED_BY_APP);
        for (Scheduler scheduler : impl.getSchedulers()) {
            scheduler.cancel(id);
        }
    }
}
