/*
 * Checks that the rule store writes every rule column and reads it back, both for a rule with all
 * fields set and for one with none. It also checks how times and package lists are stored in the
 * rule table, and that updates and deletes reach the stored rows.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import app.model.rule.Rule;
import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import data.value.LongValueHolder;

@RunWith(RobolectricTestRunner.class)
public class RuleStoreTest {

    @Test
    public void ruleRoundTripsEveryColumnWithTimesAsMinutesAndNullConditions() {
        // Resetting the shared instance makes getInstance bind to this test's application instead
        // of reusing one built earlier.
        DatabaseManager.instance = null;
        ObservationStore store = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).getStore();
        Rule rule = new Rule();
        rule.packageNames = Arrays.asList("org.example.a", "org.example.b");
        rule.mainRank = 7;
        rule.secondaryRank = 3;
        rule.derived = true;
        rule.dateTime = new DateTime(1573776000000L);
        rule.fromTime = new LocalTime(8, 5);
        rule.toTime = new LocalTime(23, 59);
        rule.online3G = true;
        rule.online4G = false;
        rule.onWiFi = true;
        rule.headphones = false;
        rule.activity = 8;
        rule.weatherCondition = 2;
        rule.temperature = -5;
        rule.latitude = 50.25;
        rule.longitude = 19.5;
        rule.place = "Home";
        store.save(rule);
        Rule empty = new Rule();
        empty.packageNames = Collections.emptyList();
        store.save(empty);

        // save gives the rule its id in rule.value, which is then used to look the row up again.
        Rule back = (Rule) store.findById(rule.value);
        assertEquals(rule.value.value, back.value.value);
        assertEquals(rule.toString(), back.toString());
        try (Cursor raw = store.dbHelper.getDatabase().rawQuery("SELECT timefrom, timeto, package FROM rule WHERE _id = ?",
                new String[]{rule.value.value.toString()})) {
            assertTrue(raw.moveToFirst());
            // Times are stored as minutes of the day: 08:05 is 8*60+5 = 485 and 23:59 is 23*60+59
            // = 1439. The package names are joined with commas.
            assertEquals(485, raw.getInt(0));
            assertEquals(1439, raw.getInt(1));
            assertEquals("org.example.a,org.example.b", raw.getString(2));
        }

        Rule none = (Rule) store.findById(empty.value);
        assertFalse(none.derived);
        assertEquals(Collections.emptyList(), none.packageNames);
        // A rule saved with no conditions reads back with null for each condition, not false or
        // zero.
        for (Object condition : new Object[]{none.fromTime, none.toTime, none.online3G, none.online4G, none.onWiFi,
                none.headphones, none.activity, none.dateTime, none.latitude, none.place}) {
            assertNull(condition);
        }

        // Saving a rule that already has an id updates its row, and a condition set back to null
        // is cleared in storage as well.
        rule.onWiFi = null;
        store.save(rule);
        assertNull(((Rule) store.findById(rule.value)).onWiFi);
        store.delete(empty.value);
        // After the empty rule is deleted, only the full one is left.
        assertEquals(1, store.findAll().size());
        // A LongValueHolder that holds no value prints as "null".
        assertEquals("null", new LongValueHolder().toString());
    }
}
