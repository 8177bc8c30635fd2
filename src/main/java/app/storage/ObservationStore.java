/*
 * Maps rows of the given schema's table to Rule objects for the generic DAO base, and converts
 * times of day to and from minutes past midnight. The select-all query is set after the base
 * builds its queries and returns at most 1000 rows, newest date first. Each column is read only
 * when it is not SQL NULL, so missing values keep the Rule's field defaults.
 */
package app.storage;

import android.database.Cursor;

import app.model.rule.Rule;
import app.storage.table.BaseDao;
import app.storage.table.Schema;
import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import data.value.ValueHolder;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObservationStore extends BaseDao {

    public ObservationStore(DatabaseHolder databaseHolder, Schema schema) {
        super(databaseHolder, schema);
    }

    @Override
    public void buildQueries() {
        // Calling super first keeps whatever the base builds; selectAllQuery is then set last so
        // this version is the one used.
        super.buildQueries();
        selectAllQuery = "SELECT * FROM " + schema.tableName() + " ORDER BY date DESC LIMIT 1000 ";
    }

    @Override
    public ValueHolder fromCursor(Cursor cursor, Map buffer) {
        Rule rule = new Rule();

        // getColumnIndex gives -1 for a column the result lacks, so every name read here must be
        // present in the selected columns.
        if (!cursor.isNull(cursor.getColumnIndex("latitude")))
            rule.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));

        if (!cursor.isNull(cursor.getColumnIndex("longitude")))
            rule.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));

        if (!cursor.isNull(cursor.getColumnIndex("place")))
            rule.place = cursor.getString(cursor.getColumnIndex("place"));

        if (!cursor.isNull(cursor.getColumnIndex("rank1")))
            rule.mainRank = cursor.getLong(cursor.getColumnIndex("rank1"));

        if (!cursor.isNull(cursor.getColumnIndex("rank2")))
            rule.secondaryRank = cursor.getLong(cursor.getColumnIndex("rank2"));

        // timefrom and timeto hold minutes past midnight; 605 becomes 10:05.
        if (!cursor.isNull(cursor.getColumnIndex("timefrom")))
            rule.fromTime = minutesToTime(cursor.getInt(cursor.getColumnIndex("timefrom")));

        if (!cursor.isNull(cursor.getColumnIndex("timeto")))
            rule.toTime = minutesToTime(cursor.getInt(cursor.getColumnIndex("timeto")));

        // date is epoch milliseconds, turned into a DateTime in the default time zone.
        if (!cursor.isNull(cursor.getColumnIndex("date")))
            rule.dateTime = new DateTime(cursor.getLong(cursor.getColumnIndex("date")));

        if (!cursor.isNull(cursor.getColumnIndex("temp")))
            rule.temperature = cursor.getInt(cursor.getColumnIndex("temp"));

        if (!cursor.isNull(cursor.getColumnIndex("weather")))
            rule.weatherCondition = cursor.getInt(cursor.getColumnIndex("weather"));

        if (!cursor.isNull(cursor.getColumnIndex("activity")))
            rule.activity = cursor.getInt(cursor.getColumnIndex("activity"));

        // Flags are stored as integers; any value above zero reads as true, zero or negative as
        // false.
        if (!cursor.isNull(cursor.getColumnIndex("headphones")))
            rule.headphones = cursor.getInt(cursor.getColumnIndex("headphones")) > 0;

        if (!cursor.isNull(cursor.getColumnIndex("wifi")))
            rule.onWiFi = cursor.getInt(cursor.getColumnIndex("wifi")) > 0;

        if (!cursor.isNull(cursor.getColumnIndex("on3g")))
            rule.online3G = cursor.getInt(cursor.getColumnIndex("on3g")) > 0;

        if (!cursor.isNull(cursor.getColumnIndex("on4g")))
            rule.online4G = cursor.getInt(cursor.getColumnIndex("on4g")) > 0;

        if (!cursor.isNull(cursor.getColumnIndex("derived")))
            rule.derived = cursor.getInt(cursor.getColumnIndex("derived")) > 0;

        // The row id becomes the Rule's value, wrapped in a RuleId.
        if (!cursor.isNull(cursor.getColumnIndex("_id")))
            rule.value = new Rule.RuleId(cursor.getInt(cursor.getColumnIndex("_id")));

        if (!cursor.isNull(cursor.getColumnIndex("package"))) {
            // The column holds a comma-separated package list. Empty entries
            // are skipped.
            String packagesString = cursor.getString(cursor.getColumnIndex("package"));
            List<String> packages = new ArrayList<>();

            // Example: "a,,b," splits into a, an empty string and b, giving [a, b]; Java's split
            // already drops the trailing empty part.
            for (String packageName : packagesString.split(",")) {
                if (!TextUtils.isEmpty(packageName)) {
                    packages.add(packageName);
                }
            }

            rule.packageNames = packages;
        }

        return rule;
    }

    /**
     * Splits minutes past midnight into hour and minute, so 605 gives 10:05 and null gives null.
     * LocalTime rejects hours outside 0 to 23, so the input must lie between 0 and 1439.
     */
    public final LocalTime minutesToTime(Integer minutes) {
        if (minutes == null)
            return null;
        return new LocalTime(minutes / 60, minutes % 60);
    }

    /**
     * Inverse of minutesToTime: the hour and minute of the day,
     * so 10:05 gives 605. Null in gives null out.
     */
    public final Integer timeToMinutes(LocalTime time) {
        if (time == null)
            return null;
        return time.getHourOfDay() * 60 + time.getMinuteOfHour();
    }
}
