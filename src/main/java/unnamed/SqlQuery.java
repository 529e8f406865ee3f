package unnamed;

/**
 * An SQL query and the values bound to its ? placeholders, in order.
 */
public final class SqlQuery {
    public final String sql;
    public final String[] bindArgs;

    public SqlQuery(String sql, String... bindArgs) {
        this.sql = sql;
        // The array is kept as given, not copied. Its length must match the number of ? in sql.
        this.bindArgs = bindArgs;
    }
}
