package app.support;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.snapshot.EngagementStats;
import app.storage.DatabaseManager;
import consent.ConsentManager;
import my.evlenor.app.MyEvleNorApp;
import my.evlenor.app.SplashActivity;

/**
 * Runs the splash screen's startup work, then decides on the UI thread which screen to open. It
 * opens the database, counts the launch in EngagementStats, records the first-run time once and
 * checks whether consent is needed. The consent screen takes priority over the first-run and main
 * screens. A failure in the background work or in the navigation itself is logged and falls back
 * to the main screen.
 */
public class SplashForwarder implements Runnable {

    public final SplashActivity activity;

    public SplashForwarder(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            DatabaseManager.getInstance(activity.getApplicationContext());
            EngagementStats stats = EngagementStats.getInstance(activity);

            // count this launch and remember the time of the first one
            stats.launchCount += 1L;
            // Applies only on the first counted launch and only while no time is stored. A
            // launchCount going from 0 to 1 sets firstRunTime, while a later launch or an already
            // stored time leaves it alone.
            if (stats.launchCount <= 1L && stats.firstRunTime == 0L) {
                stats.firstRunTime = System.currentTimeMillis();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                editor.putLong("evlenor.user.engagement.first_run.11112", stats.firstRunTime);
                editor.apply();
            }
            stats.saveValue(activity, stats.launchCount, "evlenor.user.engagement.lunch_times.11112");

            // Evaluated after the increment, so the first launch reads 1 and counts as first. It
            // is also passed to the consent screen.
            final boolean isFirst = stats.launchCount <= 1L;
            final boolean consentNeeded = ConsentManager.needsConsent(activity);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (consentNeeded) {
                            SplashActivity.showConsent(activity, isFirst);
                            return;
                        }

                        if (isFirst) {
                            SplashActivity.openFirstRun(activity);
                        } else {
                            SplashActivity.openMain(activity);
                        }
                    } catch (Exception e) {
                        MyEvleNorApp.errorReporter.logError(activity, "go", true, e);
                        SplashActivity.openMain(activity);
                    }
                }
            });

        } catch (final Exception e) {
            MyEvleNorApp.errorReporter.logError(activity, "goforward", true, e);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.openMain(activity);
                }
            });
        }
    }
}
