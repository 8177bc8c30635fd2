/*
 * Lists launchable apps, other than this one, that spent more than five seconds in the foreground
 * within a four-hour window centred one day ago. It reads daily buckets from UsageStatsManager and
 * turns each kept entry into a Candidate carrying its package name and last-used time.
 * hasUsageStatsPermission performs the same AppOpsManager check for the usage stats grant.
 */
package app.usage;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import app.snapshot.Candidate;
import org.joda.time.DateTime;
import my.evlenor.app.MyEvleNorApp;

public class UsageStatsReader {

    public boolean hasUsageStatsPermission(Context context) {
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps == null) return false;
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            MyEvleNorApp.errorReporter.logError(context, "check usage perm", true, e);
            return false;
        }
    }

    public List<Candidate> getRecentlyUsedApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ArrayList<Candidate> result = new ArrayList<>();

        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // query range: two hours either side of a point one day before now
        DateTime now = new DateTime();
        // Example: at 12:00 today, base is 12:00 yesterday, so the range runs from 10:00 to 14:00
        // yesterday, and the stats come from daily buckets for that range.
        DateTime base = now.withMillis(now.getChronology().days().subtract(now.getMillis(), 1));
        long startTime = base.withMillis(base.getChronology().hours().subtract(base.getMillis(), 2)).getMillis();
        long endTime = base.withMillis(base.getChronology().hours().add(base.getMillis(), 2)).getMillis();
        List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);

        // A null list is treated as empty, giving an empty result.
        if (usageStatsList == null) {
            usageStatsList = new ArrayList<>();
        }
        for (UsageStats usageStats : usageStatsList) {
            // Skips the package named by this literal, which is also the namespace of the imported
            // R class, and any package without a launch intent.
            if ("com.kapron.ap.evlenor".equals(usageStats.getPackageName())) continue;
            Intent intent = packageManager.getLaunchIntentForPackage(usageStats.getPackageName());
            if (intent == null) continue;

            // Foreground time is in milliseconds, so 5000 means five seconds; nothing removes
            // duplicates, so a package reported in several buckets can be added more than once.
            if(usageStats.getTotalTimeInForeground() > 5000) {
                Candidate candidate = new Candidate("", usageStats.getPackageName(), null, usageStats.getLastTimeUsed(), 0, 0);
                result.add(candidate);
            }
        }

        return result;
    }

}
