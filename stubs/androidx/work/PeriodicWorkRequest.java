// Stand-in for androidx PeriodicWorkRequest: a worker class to run every interval (at least 15
// minutes, as androidx enforces), with tags.
package androidx.work;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest {
    public static final long MIN_PERIODIC_INTERVAL_MILLIS = 15 * 60 * 1000L;

    private final UUID id = UUID.randomUUID();
    private final Class<? extends Worker> workerClass;
    private final long intervalMillis;
    private final Set<String> tags;

    private PeriodicWorkRequest(Builder builder) {
        workerClass = builder.workerClass;
        intervalMillis = builder.intervalMillis;
        tags = Collections.unmodifiableSet(new HashSet<>(builder.tags));
    }

    public UUID getId() {
        return id;
    }

    public Set<String> getTags() {
        return tags;
    }

    /**
     * Public only in this stub; androidx keeps the worker class and interval inside the request's
     * work spec and exposes no such getters.
     */
    public Class<? extends Worker> getWorkerClass() {
        return workerClass;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public static final class Builder {
        private final Class<? extends Worker> workerClass;
        private final long intervalMillis;
        private final Set<String> tags = new HashSet<>();

        public Builder(Class<? extends Worker> workerClass, long repeatInterval, TimeUnit repeatIntervalTimeUnit) {
            this.workerClass = workerClass;
            intervalMillis = Math.max(MIN_PERIODIC_INTERVAL_MILLIS, repeatIntervalTimeUnit.toMillis(repeatInterval));
            tags.add(workerClass.getName());
        }

        public Builder addTag(String tag) {
            tags.add(tag);
            return this;
        }

        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(this);
        }
    }
}
