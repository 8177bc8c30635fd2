/*
 * Launches another app for a caller and then gets out of the way: it reads an AppTarget from its
 * intent, starts that package's launch intent in a new task, and finishes itself at once. After
 * the launch, a background thread asks RuleEngine to update the target's rank. When the widget
 * extra is present, the thread also logs an analytics event and increments and persists a widget
 * launch counter. Failures inside each stage go to the app's error reporter.
 */
package my.evlenor.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.snapshot.EngagementStats;
import app.snapshot.RuleEngine;
import app.model.rule.AppTarget;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.kapron.ap.evlenor.R;

public class ProxyActivity extends Activity {

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    try {
      super.onCreate(savedInstanceState);
      try {
        setContentView(R.layout.activity_proxy);
        // If the extra is missing, target is null and the next line throws; the surrounding catch
        // logs that as "Launching".
        final AppTarget target = (AppTarget) getIntent().getSerializableExtra("my.evlenor.service.launch");
        final Intent appStartIntent = getPackageManager().getLaunchIntentForPackage(target.packageName);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, so the proxy just closes.
        if (appStartIntent == null) {
          finish();
          return;
        }
        // NEW_TASK opens the target app in its own task rather than stacking it on this
        // short-lived proxy.
        appStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(appStartIntent);
        finish();
        // Only the presence of this extra matters; its value is never read.
        final boolean widgetLaunch = getIntent().getSerializableExtra("my.evlenor.service.launch.widget") != null;
        // The application context is captured for the thread because this activity has already
        // finished by the time the thread runs.
        final Context appContext = getApplicationContext();

        new Thread(new Runnable() {
          @Override
          public void run() {
            try {
              RuleEngine ruleEngine = new RuleEngine();
              ruleEngine.updateRank(appContext, target);
              if (widgetLaunch) {
                if (MyEvleNorApp.getAnalyticsTracker() == null) {
                  throw null;
                }
                try {
                  FirebaseAnalytics.getInstance(appContext).logEvent("wlnc", Bundle.EMPTY);
                } catch (Exception e) {
                  Log.e("MYCONTEXTL", "tracking rate acc", e);
                }
                EngagementStats stats = EngagementStats.getInstance(appContext);
                // The shared instance's count is bumped in memory, then the new value is written
                // under its preference key.
                stats.widgetLaunchCount++;
                stats.saveValue(appContext, stats.widgetLaunchCount, "evlenor.user.engagement.wlaunch.11112");
              }
            } catch (Exception e) {
              MyEvleNorApp.errorReporter.logError(ProxyActivity.this, "update rank ", true, e);
            }
          }
        }).start();

      } catch (Exception e) {
        MyEvleNorApp.errorReporter.logError(ProxyActivity.this, "Launching ", true, e);
      }
    } catch (Exception e) {
      MyEvleNorApp.errorReporter.logError(ProxyActivity.this, "proxy on create", true, e);
    }
    if (MyEvleNorApp.getAnalyticsTracker() == null) {
      throw null;
    }
  }

}
