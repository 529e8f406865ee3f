/*
 * Adapts an SQLiteProgram to SqlStatement by holding it and forwarding close to it.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

public class SqliteProgramWrapper implements SqlStatement {

    public final SQLiteProgram program;

    public SqliteProgramWrapper(SQLiteProgram sQLiteProgram) {
        super();
        program = sQLiteProgram;
    }

    @Override
    public void close() {
        program.close();
    }
}
