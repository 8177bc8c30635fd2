// Stand-in for the app's repackaged Joda-Time (app.time): joda's DateTime in the ISO chronology.
package app.time;

import app.time.chrono.ISOChronology;

import app.time.base.BaseDateTime;

public class DateTime extends BaseDateTime {
    public DateTime() {
        this(System.currentTimeMillis());
    }

    public DateTime(long millis) {
        super(millis, ISOChronology.getInstance());
    }

    public DateTime withMillis(long newMillis) {
        return new DateTime(newMillis);
    }

    @Override
    public String toString() {
        return new org.joda.time.DateTime(millis, chronology.chronology).toString();
    }
}
