/*
 * Provides shared SQL plumbing for table access objects. It builds select statements from a Schema
 * and offers lookup by id, full listing and delete, while subclasses turn a cursor row into an
 * object through fromCursor. save writes a Rule's fields into a ContentValues row. It inserts the
 * row when the object has no id and otherwise updates the row with that id, then stores the
 * resulting id back on the object. Ids are read as LongValueHolder values and passed to queries as
 * string arguments.
 */
package app.storage.table;

import android.content.ContentValues;
import android.database.Cursor;

import app.model.rule.Rule;
import app.storage.DatabaseHolder;
import app.storage.ObservationStore;
import org.joda.time.base.BaseDateTime;
import data.value.LongValueHolder;
import data.value.SerializableValue;
import data.value.ValueHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseDao<I extends SerializableValue<? extends Serializable>, E extends ValueHolder<I>> {

    public DatabaseHolder dbHelper;
    public Schema schema;
    public String selectByIdQuery;
    public String selectAllQuery;

    public BaseDao(DatabaseHolder dbHelper, Schema schema) {
        this.schema = schema;
        this.dbHelper = dbHelper;
        buildQueries();
    }

    /**
     * Runs from the constructor, so schema must be assigned before it. For the rule schema the
     * lookup reads SELECT * FROM rule WHERE _id = ?.
     */
    public void buildQueries() {
        final String selectStmt = "SELECT * FROM ";
        this.selectByIdQuery = selectStmt + schema.tableName() + " WHERE " + schema.idColumn() + " = ?";

        this.selectAllQuery = selectStmt + schema.tableName() + " ";
    }

    public void delete(I key) {
        // Matches on the literal _id column, which both schemas here use as their id column.
        dbHelper.getDatabase().delete(schema.tableName(), "_id = ?", new String[]{((LongValueHolder) key).value.toString()});
    }

    public E findById(I id) {
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDatabase().rawQuery(selectByIdQuery, new String[]{((LongValueHolder) id).value.toString()});
            // Only the first row is read. With a primary key id at most one row can match, and no
            // match returns null.
            if (cursor.moveToFirst()) {
                return fromCursor(cursor, null);
            } else {
                return null;
            }
        } finally {
            // The cursor is closed on every path, including when fromCursor throws.
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Converts the cursor's current row into an object. The callers in this class always pass a
     * null map.
     */
    public abstract E fromCursor(Cursor cursor, Map<I, E> map);

    public List<E> findAll() {
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDatabase().rawQuery(selectAllQuery, null);
            // The list is presized to the row count. An empty table gives an empty list, because
            // isAfterLast is true at once on an empty cursor.
            final List<E> objects = new ArrayList<E>(cursor.getCount());
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                objects.add(fromCursor(cursor, null));
            }
            return objects;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Only works when this dao is an ObservationStore and the value is a Rule. Any other type fails on
     * these casts.
     */
    public void save(E value) {
        ObservationStore store = (ObservationStore) this;
        Rule rule = (Rule) value;
        ContentValues values = new ContentValues();

        Rule.RuleId ruleId = rule.value;
        if (ruleId != null) {
            // An existing id is also written into the _id column. For a new rule the column is
            // left out, so the database assigns one.
            values.put("_id", ruleId.value);
        }
        values.put("activity", rule.activity);
        BaseDateTime date = rule.dateTime;
        // Nullable fields map to SQL NULL and booleans become 1 or 0. For example, headphones true
        // is stored as 1 and null stays null.
        values.put("date", date != null ? Long.valueOf(date.getMillis()) : null);
        Boolean headphones = rule.headphones;
        values.put("headphones", headphones != null ? Integer.valueOf(headphones.booleanValue() ? 1 : 0) : null);
        Boolean onWiFi = rule.onWiFi;
        values.put("wifi", onWiFi != null ? Integer.valueOf(onWiFi.booleanValue() ? 1 : 0) : null);
        Boolean online3G = rule.online3G;
        values.put("on3g", online3G != null ? Integer.valueOf(online3G.booleanValue() ? 1 : 0) : null);
        Boolean online4G = rule.online4G;
        values.put("on4g", online4G != null ? Integer.valueOf(online4G.booleanValue() ? 1 : 0) : null);
        values.put("derived", Integer.valueOf(rule.derived ? 1 : 0));
        values.put("rank1", Long.valueOf(rule.mainRank));
        values.put("rank2", Long.valueOf(rule.secondaryRank));
        // Time bounds go through the store's timeToMinutes conversion, which is why this dao must
        // be an ObservationStore.
        values.put("timefrom", store.timeToMinutes(rule.fromTime));
        values.put("timeto", store.timeToMinutes(rule.toTime));
        values.put("latitude", rule.latitude);
        values.put("longitude", rule.longitude);
        values.put("place", rule.getPlace());
        values.put("temp", rule.temperature);
        values.put("weather", rule.weatherCondition);

        // package names are stored as a comma separated list
        List<String> packageNames = rule.packageNames;
        StringBuilder builder = new StringBuilder();
        // Example: packages a and b are stored as "a,b", and a null list is stored as an empty
        // string.
        if (packageNames != null) {
            for (String packageName : packageNames) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(packageName);
            }
        }
        values.put("package", builder.toString());

        I idValue = value.getValue();
        if (idValue == null) {
            // insert returns -1 on failure. The id then stays null and the object remains unsaved.
            long id = dbHelper.getDatabase().insert(schema.tableName(), null, values);
            if (id != -1) {
                idValue = (I) new Rule.RuleId(id);
            }
        } else {
            dbHelper.getDatabase().update(schema.tableName(), values, "_id = ?", new String[]{((LongValueHolder) idValue).value.toString()});
        }
        // The id is assigned in both branches. After an update the object keeps its id, and after
        // a successful insert it gains the new row id.
        value.setValue(idValue);
    }
}
