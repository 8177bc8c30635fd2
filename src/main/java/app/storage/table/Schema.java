package app.storage.table;

/**
 * Names the table and its key column, which BaseDao splices into SQL.
 */
public interface Schema {

    String tableName();
    String idColumn();
}
