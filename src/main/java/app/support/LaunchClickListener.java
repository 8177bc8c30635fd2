package app.support;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import app.model.rule.AppTarget;
import app.snapshot.RuleEngine;
import my.evlenor.app.MainActivity;
import my.evlenor.app.MyEvleNorApp;

/**
 * Launches the app of one AppTarget when its view is tapped. It first raises that target's rank
 * through RuleEngine, then starts the app and closes the calling activity.
 */
public class LaunchClickListener implements View.OnClickListener {

    public final PackageManager packageManager;
    public final AppTarget entry;

    public final MainActivity activity;

    public LaunchClickListener(MainActivity activity, PackageManager packageManager, AppTarget entry) {
        this.activity = activity;
        this.packageManager = packageManager;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        try {

            Intent myIntent =
                    packageManager.getLaunchIntentForPackage(entry.packageName);

            // A null intent, as for a package with no launcher entry, ends the click with no rank
            // change and no launch.
            if (myIntent != null) {
                RuleEngine ruleEngine = new RuleEngine();
                ruleEngine.updateRank(activity,entry);

                // NEW_TASK starts the app in its own task, and finish removes this screen rather
                // than leaving it behind the launched app.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(myIntent);
                activity.finish();
            }

        } catch (Exception e) {
            MyEvleNorApp.errorReporter.logError(activity, "Launching ", true, e);
        }

    }
}
