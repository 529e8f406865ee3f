package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered steps that bring the event database from one schema version to the next, in
 * order.
 */
public final class EntryCatalog {
    /**
     * One list for the whole process. Add each step in version order, one step per version.
     */
    public static final List<Entry> entries = new ArrayList<>();

    /** Upgrades the database by one schema version. */
    public interface Entry {
        void upgrade(SQLiteDatabase db);
    }
}
