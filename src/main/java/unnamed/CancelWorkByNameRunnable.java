/*
 * Cancels the unfinished work items stored under one name inside a single database transaction.
 * After the transaction ends, and only when reschedule is set, it passes the configuration,
 * database and scheduler list to Schedulers.schedule.
 */
package unnamed;

import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.model.WorkSpecDao_Impl;

import java.util.ArrayList;

public final class CancelWorkByNameRunnable extends WorkCancellationTask {
    public final WorkManagerImpl impl;
    public final String name;
    public final boolean reschedule;

    public CancelWorkByNameRunnable(WorkManagerImpl impl, String name, boolean reschedule) {
        this.impl = impl;
        this.name = name;
        this.reschedule = reschedule;
    }

    @Override
    public void runInTransaction() {
        WorkManagerImpl impl = this.impl;
        WorkDatabase workDatabase = impl.getWorkDatabase();
        // The begin, mark-successful and end calls bracket the transaction. A throw skips
        // setTransactionSuccessful, so the transaction rolls back.
        workDatabase.beginTransaction();
        try {
            WorkSpecDao workItemDao = workDatabase.workSpecDao();
            String name = this.name;
            // The ids come from the work spec DAO. cancel is inherited from WorkCancellationTask
            // and runs once per id while the transaction is open. If there is no matching work,
            // the loop does nothing and the transaction still commits.
            for (String id : (ArrayList<String>) ((WorkSpecDao_Impl) workItemDao).getUnfinishedWorkWithName(name)) {
                cancel(this.impl, id);
            }
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
        // Scheduling runs only after endTransaction, outside the try, so it never runs inside the
        // cancel transaction. It is skipped when that transaction throws.
        if (reschedule) {
            Schedulers.schedule(impl.getConfiguration(), impl.getWorkDatabase(), impl.getSchedulers());
        }
    }
}
