package app.support;

import android.content.Context;

import java.util.List;

import app.model.rule.RuleRequest;
import my.evlenor.app.MainActivity;
import my.evlenor.app.MyEvleNorApp;

/**
 * Collects the apps to show for the current settings and hands them to MainActivity. The
 * collection runs on whatever thread calls run, and only refreshShortcuts is posted to the UI
 * thread.
 */
public class PackagesLoader implements Runnable {
    public final Context context;
    public final MainActivity activity;

    public PackagesLoader(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            RuleRequest request = MyEvleNorApp.getSettingsStore().getSettings();
            // Landscape gets one slot fewer, 15 apps instead of 16.
            int maxApps = activity.landscape ? 15 : 16;

            List shortcuts = activity.snapshotCollector.collectApps(context, request, maxApps, false);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainActivity.refreshShortcuts(activity, context, shortcuts);
                }
            });
        } catch (Exception e) {
            // On failure nothing is posted, so the shortcuts keep their earlier state.
            MyEvleNorApp.errorReporter.logError(activity,"append packages",true,e);
        }
    }
}
