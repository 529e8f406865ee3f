package unnamed;

import androidx.arch.core.util.Function;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Turns the rows of one work's status query into its WorkInfo; null when the work is unknown.
 */
public class WorkInfoMapper implements Function<List<WorkStatusLiveDataSource.Row>, WorkInfo> {

    public final WorkManagerImpl workManager;

    public WorkInfoMapper(WorkManagerImpl workManager) {
        this.workManager = workManager;
    }

    @Override
    public WorkInfo apply(List<WorkStatusLiveDataSource.Row> rows) {
        if (rows == null || rows.isEmpty()) {
            return null;
        }
        // The rows are for one work, so the first is taken. Its tags always come back empty,
        // whatever the work has.
        WorkStatusLiveDataSource.Row row = rows.get(0);
        return new WorkInfo(UUID.fromString(row.id), row.state, Collections.<String>emptySet(), row.output);
    }
}
