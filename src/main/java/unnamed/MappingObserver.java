package unnamed;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.List;
import java.util.Objects;

/**
 * Maps each new list of status rows on the task executor and passes the result on to the
 * mediator, skipping results equal to the last one passed on.
 */
public class MappingObserver implements Observer<List<WorkStatusLiveDataSource.Row>> {

    public final TaskExecutor executor;
    public final Object lock;
    public final WorkInfoMapper mapper;
    public final MediatorLiveData<WorkInfo> mediator;
    public WorkInfo lastValue;

    public MappingObserver(TaskExecutor executor, Object lock, WorkInfoMapper mapper, MediatorLiveData<WorkInfo> mediator) {
        this.executor = executor;
        this.lock = lock;
        this.mapper = mapper;
        this.mediator = mediator;
    }

    @Override
    public void onChanged(final List<WorkStatusLiveDataSource.Row> rows) {
        // Mapping runs on the task executor, not on the thread that delivered the rows.
        executor.executeOnTaskThread(new Runnable() {
            @Override
            public void run() {
                // The lock makes the mapping and the check and set of lastValue one step, even
                // when several runs overlap.
                synchronized (lock) {
                    WorkInfo value = mapper.apply(rows);
                    // An equal result is dropped, and so is null after null.
                    if (!Objects.equals(lastValue, value)) {
                        lastValue = value;
                        // postValue is used because this runs on the task thread, not on the main
                        // thread.
                        mediator.postValue(value);
                    }
                }
            }
        });
    }
}
