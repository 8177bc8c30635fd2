/*
 * Names the observation table and its _id key column for BaseDao queries.
 */
package app.storage.table;

public class ObservationSchema  implements  Schema {
    @Override
    public String tableName() {
        return "observation";
    }

    @Override
    public String idColumn() {
        return "_id";
    }
}
