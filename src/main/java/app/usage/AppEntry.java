/*
 * Pairs a display label with its ApplicationInfo in two public mutable fields set by the
 * constructor.
 */
package app.usage;

import android.content.pm.ApplicationInfo;

public class AppEntry {
    public String label;
    public ApplicationInfo appInfo;

    public AppEntry(String label, ApplicationInfo appInfo) {
        this.label = label;
        this.appInfo = appInfo;
    }
}
