/*
 * Names the rule table and its _id key column for BaseDao queries.
 */
package app.storage.table;

public class RuleSchema implements Schema{
    @Override
    public String tableName() {
        return "rule";
    }

    @Override
    public String idColumn() {
        return "_id";
    }
}
