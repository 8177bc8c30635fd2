package app.support;

import android.content.Context;

/**
 * Serializes reporting through one AnalyticsTracker, since both methods are synchronized on this
 * wrapper. logError reorders its arguments into the tracker's order of message, exception, fatal.
 */
public class SafeTracker {
    public AnalyticsTracker tracker;

    public SafeTracker(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    public synchronized void logMessage(Context context, String message, boolean isFatal){
        tracker.logMessage(context,message,isFatal);
    }

    public synchronized void logError(Context context, String message, boolean isFatal, Exception e) {
        tracker.logError(context,message,e,isFatal);
    }
}
