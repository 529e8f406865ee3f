/*
 * Room's InvalidationTracker calls call() to refill liveData whenever the workspec table is
 * invalidated. Each run reads every cursor row into a Row. It turns the state's int code into
 * WorkInfo.State through WorkTypeConverters and the output blob into Data.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkTypeConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a query of (id, state, output) rows on the WorkManager database, and again each time the
 * workspec table changes; liveData holds the latest rows.
 */
public class WorkStatusLiveDataSource implements Callable<List<WorkStatusLiveDataSource.Row>> {

    /**
     * One workspec row: the work's id, its state and its output.
     */
    public static final class Row {
        public final String id;
        public final WorkInfo.State state;
        public final Data output;

        public Row(String id, WorkInfo.State state, Data output) {
            this.id = id;
            this.state = state;
            this.output = output;
        }
    }

    public final RoomDatabase database;
    public final RoomSQLiteQuery statement;
    public final LiveData<List<Row>> liveData;

    public WorkStatusLiveDataSource(RoomDatabase database, InvalidationTracker tracker, RoomSQLiteQuery statement) {
        this.database = database;
        this.statement = statement;
        // The table list decides which invalidations rerun the query; false lets it run outside a
        // transaction.
        this.liveData = tracker.createLiveData(new String[]{"workspec"}, false, this);
    }

    @Override
    public List<Row> call() {
        List<Row> rows = new ArrayList<>();
        // Columns are read by position, so the statement must select id, state and output in that
        // order.
        Cursor cursor = database.query(statement);
        try {
            while (cursor.moveToNext()) {
                // A null output column becomes Data.EMPTY, so a Row's output is never null.
                byte[] output = cursor.isNull(2) ? null : cursor.getBlob(2);
                rows.add(new Row(cursor.getString(0), WorkTypeConverters.intToState(cursor.getInt(1)),
                        output == null ? Data.EMPTY : Data.fromByteArray(output)));
            }
        } finally {
            // Closing in finally frees the cursor even when reading a column throws.
            cursor.close();
        }
        // When no rows match, the list is empty, and WorkInfoMapper then returns null.
        return rows;
    }
}
