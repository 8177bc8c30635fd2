// Stand-in for androidx ExistingPeriodicWorkPolicy: what enqueueing under a taken unique name does.
package androidx.work;

public enum ExistingPeriodicWorkPolicy {
    KEEP,
    REPLACE
}
