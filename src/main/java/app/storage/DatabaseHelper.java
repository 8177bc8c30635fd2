/*
 * Opens the app's SQLite database under a name read from string resources and hands table creation
 * and upgrades to the two schema objects, observation table first and then rule table.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.storage.table.ObservationSchema;
import app.storage.table.RuleSchema;

import com.kapron.ap.evlenor.R;

public class DatabaseHelper extends SQLiteOpenHelper {
    public ObservationSchema observationTable = new ObservationSchema();
    public RuleSchema ruleTable = new RuleSchema();

    public DatabaseHelper(Context context) {
        // Schema version 104; raising it makes SQLiteOpenHelper call onUpgrade with the stored and
        // the new version.
        super(context, context.getResources().getString(R.string.databaseName), null, 104);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        observationTable.create(database);
        ruleTable.create(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Both schemas get the same version pair, in the same order as in onCreate.
        observationTable.onUpgrade(database, oldVersion, newVersion);
        ruleTable.onUpgrade(database, oldVersion, newVersion);
    }
}
