/*
 * Lazily builds one shared store: the first call wires a helper, its holder and the helper's rule
 * schema into an ObservationStore, and later calls return that same instance.
 */
package app.storage;

import android.content.Context;

public class DatabaseManager {
    public static DatabaseManager instance;
    public ObservationStore store;

    public synchronized static DatabaseManager getInstance(Context context) {
        // Only the first call's context is used; later contexts are ignored.
        if (instance == null) {
            instance = new DatabaseManager();
            DatabaseHelper helper = new DatabaseHelper(context);
            DatabaseHolder holder = new DatabaseHolder(helper);
            instance.store = new ObservationStore(holder, helper.ruleTable);
        }

        return instance;
    }

    public synchronized ObservationStore getStore() {
        return store;
    }
}
