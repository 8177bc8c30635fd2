package app.storage.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * Names the table and its key column, which BaseDao splices into SQL.
 */
public interface Schema {

    String tableName();
    String idColumn();

    /**
     * The table with the columns that BaseDao.save writes and ObservationStore reads.
     */
    default void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + tableName() + " (" + idColumn() + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " package TEXT, activity INTEGER, date INTEGER, headphones INTEGER, wifi INTEGER,"
                + " on3g INTEGER, on4g INTEGER, derived INTEGER, rank1 INTEGER, rank2 INTEGER,"
                + " timefrom INTEGER, timeto INTEGER, latitude REAL, longitude REAL, place TEXT,"
                + " temp INTEGER, weather INTEGER)");
    }

    /**
     * Drops the table and creates it anew.
     */
    default void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName());
        create(db);
    }
}
