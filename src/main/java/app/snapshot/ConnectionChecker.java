/*
 * Reports whether the device has an active network that is connected or connecting, as seen by
 * ConnectivityManager. AdLoader uses the result to decide whether to show ads.
 */
package app.snapshot;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.support.SafeTracker;

public class ConnectionChecker {

    public Context context;
    public SafeTracker logger;

    public ConnectionChecker(Context context, SafeTracker logger) {
        this.context = context;
        this.logger = logger;
    }

    public boolean isOnline() {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service counts as offline.
            if (cm == null) {
                return false;
            }
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            // Failures are reported through the tracker and treated as offline, so callers get
            // false instead of an exception.
            logger.logError(context, "Ads connection availability", true, e);
            return false;
        }
    }
}
