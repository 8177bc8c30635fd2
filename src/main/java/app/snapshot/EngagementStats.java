/*
 * Holds five usage counters and a first-run timestamp in one process-wide instance, loaded from
 * the default SharedPreferences on the first getInstance call and reused afterwards. To update a
 * value, callers change the field and then call saveValue with the matching key, because saveValue
 * only writes to storage.
 */
package app.snapshot;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class EngagementStats {

    public static EngagementStats instance;
    public long firstRunTime;

    public long launchCount;

    public long errorCount;

    public long widgetLaunchCount;

    public long addRuleCount;

    public long helpLaunchCount;

    public static EngagementStats getInstance(Context context) {
        if (instance == null){
            instance = new EngagementStats();
            final EngagementStats eng = instance;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // Each field reads its own key, and a missing key yields 0, so on a fresh install
            // every counter starts at zero.
            eng.firstRunTime =
                    prefs.getLong("evlenor.user.engagement.first_run.11112", 0);

            eng.addRuleCount =
                    prefs.getLong("evlenor.user.engagement.addrule.11112", 0);

            eng.widgetLaunchCount =
                    prefs.getLong("evlenor.user.engagement.wlaunch.11112", 0);

            eng.errorCount =
                    prefs.getLong("evlenor.user.engagement.errors.11112", 0);

            eng.helpLaunchCount =
                    prefs.getLong("evlenor.user.engagement.wlaunch.help.11112", 0);

            eng.launchCount =
                    prefs.getLong("evlenor.user.engagement.lunch_times.11112", 0);

            return  instance;
        } else {
            return instance;
        }
    }

    /**
     * Writes through apply, so the change is queued in memory and persisted asynchronously; the
     * matching field is not touched here.
     */
    public final void saveValue(Context context, long value, String key){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();

    }
}
