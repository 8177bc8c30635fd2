/*
 * Fills a list of app targets up to a maximum size. It starts from the existing rules' targets and
 * adds installed, launchable apps that those rules do not already name. The installed-app list is
 * built from the package manager, sorted, and stored in the shared CandidateCache, which later
 * calls reuse until it expires after an hour. Apps are skipped when they are this app, have no
 * package name, start with com.android or have no launch intent.
 */
package app.snapshot;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.model.rule.AppTarget;
import my.evlenor.app.MyEvleNorApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class CandidateSelector {

  public CandidateCache cache;
  public Random random;

  public CandidateSelector() {
    this.cache = new CandidateCache();
    this.random = new Random();
  }

  public List<AppTarget> selectCandidates(Context context, List<AppTarget> existingRules, int maxSize) {

    // we have enough
    if (existingRules.size() >= maxSize) return existingRules;

    // Copies the existing targets, so appending candidates leaves the caller's list unchanged.
    List<AppTarget> candidatesList = new LinkedList<AppTarget>(existingRules);

    List<Candidate> candidates;

    // A non-empty cached list is reused. An empty one, whether expired or never filled, triggers a
    // full scan of installed apps.
    if (!this.cache.getCandidates().isEmpty()) {
      candidates = this.cache.getCandidates();
    } else {
      List<Candidate> installed = new ArrayList<Candidate>();

      // get packages
      PackageManager packageManager = context.getPackageManager();
      for (ApplicationInfo appInfo : packageManager.getInstalledApplications(0)) {

        try {

          // not us
          if ("com.kapron.ap.evlenor".equals(appInfo.packageName)) continue;

          // This check comes after the equals on the constant, which tolerates null, but before
          // startsWith, which would throw on a null name.
          if (appInfo.packageName == null) continue;

          // android stuff
          if (appInfo.packageName.startsWith("com.android")) continue;

          // not runnable app
          if ( packageManager.getLaunchIntentForPackage(appInfo.packageName) == null) continue;

          PackageInfo packageInfo = packageManager.getPackageInfo(appInfo.packageName, 0);

          long installTime = packageInfo.firstInstallTime;

          // adjust rank
          if (
                  (!appInfo.packageName.endsWith("dpfmonitor") && !appInfo.packageName.endsWith("ap.planner") && appInfo.packageName.contains("sampledev"))
                  || appInfo.packageName.endsWith("android.gm") || appInfo.packageName.endsWith("android.talk")
                  )
          {
            // Matching packages are inserted at the front and all others are appended. Every entry
            // starts with score and usage 0, so the sort below orders by install time, newest
            // first, and keeps this insertion order only for equal install times.
            installed.add(0, new Candidate("?", appInfo.packageName, null, installTime, 0, 0));
          } else {
            installed.add(new Candidate("?", appInfo.packageName, null, installTime, 0, 0));
          }

        } catch (Exception ex) {
          // A package that cannot be looked up, for example one removed between listing and
          // lookup, is logged and skipped while the rest still load.
          MyEvleNorApp.errorReporter.logError(context, "invalid package " + ex.getMessage(), false, ex);
        }
      }

      Collections.sort(installed, new CandidateScoreComparator(this));

      // synch
      CandidateCache cache = this.cache;
      // List and timestamp are written together under the cache's lock, the same monitor
      // getCandidates holds, so a reader does not see the new list paired with the old timestamp.
      synchronized (cache) {
        cache.candidates = installed;
        cache.timestamp = System.currentTimeMillis();
        candidates = installed;
      }
    }


    for (Candidate candidate : candidates) {

      // Stops once maxSize entries are reached, counting the existing ones. Example: 3 existing
      // rules and maxSize 5 allow at most two added candidates.
      if (candidatesList.size() >= maxSize) break;

      String pkgName = candidate.packageName;

      boolean present = false;
      // Only the existing rules are checked, so a package already targeted by a rule is not added
      // a second time.
      for (AppTarget item : existingRules) {
        if (pkgName.equals(item.packageName)) {
          present = true;
          break;
        }
      }

      if (!present) {
        candidatesList.add(new AppTarget(candidate.packageName, null, 0));

      }
    }

    return candidatesList;
  }

}
