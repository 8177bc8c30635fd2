/*
 * Wraps the open helper so each getDatabase call asks it for the writable database, rather than
 * callers keeping a database object.
 */
package app.storage;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseHolder {
    public DatabaseHelper openHelper;

    public DatabaseHolder(DatabaseHelper openHelper) {
        this.openHelper = openHelper;
    }

    public SQLiteDatabase getDatabase() {
        return openHelper.getWritableDatabase();
    }
}
