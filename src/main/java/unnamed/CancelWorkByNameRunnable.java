package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;

/**
 * Cancels all work with the given name in one transaction and can then reschedule.
 */
public final class CancelWorkByNameRunnable extends WorkCancellationTask {
    public final WorkRuntime impl;
    public final String name;
    public final boolean reschedule;

    public CancelWorkByNameRunnable(WorkRuntime impl, String name, boolean reschedule) {
        this.impl = impl;
        this.name = name;
        this.reschedule = reschedule;
    }

    @Override
    public void runInTransaction() {
        WorkRuntime impl = this.impl;
        WorkDatabase workDatabase = impl.workDatabase;
        // The begin, mark-successful and end calls bracket the transaction. A throw skips j, so
        // the transaction rolls back.
        workDatabase.b();
        try {
            WorkItemDao workItemDao = workDatabase.n();
            String name = this.name;
            for (String id : (ArrayList<String>) ((WorkItemDaoImpl) workItemDao).getIdsForName(name)) {
                cancel(this.impl, id);
            }
            workDatabase.j();
        } finally {
            workDatabase.f();
        }
        // Rescheduling happens after the transaction commits.
        if (reschedule) {
            WorkScheduling.schedule(impl.configuration, impl.workDatabase, impl.schedulers);
        }
    }
}
