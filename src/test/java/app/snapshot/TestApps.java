/*
 * Registers a fake package with Robolectric's shadow package manager so tests can treat it as
 * installed. The package info carries the name and first-install time, every package gets an icon,
 * and a launcher entry is added only when asked for.
 */
package app.snapshot;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs a fake app (with an icon), launchable from the launcher unless told otherwise. */
public class TestApps {
    public static void install(String pkg, long installTime, boolean launchable) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        // Every package gets a plain color icon, so icon lookups for it return a drawable.
        pm.setApplicationIcon(pkg, new ColorDrawable());
        if (launchable) {
            // A launchable package gets a main activity named after the package plus ".Main", with
            // a MAIN/LAUNCHER filter. That filter is what makes the package answer a query for
            // launcher activities; without it the package is installed but not launchable.
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }
}
