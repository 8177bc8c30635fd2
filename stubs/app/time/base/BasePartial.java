// Stand-in for the app's repackaged Joda-Time (app.time): a time of day, ordered by its millis of the day.
package app.time.base;

import app.time.Chronology;

public abstract class BasePartial implements Comparable<BasePartial> {
    /** Millis of the day. */
    public long millis;
    /** The chronology the fields are read in (UTC based, as for joda's LocalTime). */
    public Chronology calendar;

    @Override
    public int compareTo(BasePartial other) {
        return Long.compare(millis, other.millis);
    }
}
