// Stand-in for the app's repackaged Joda-Time (app.time): a local time of day, handed on to joda's LocalTime.
package app.time;

import org.joda.time.LocalTime;

import app.time.base.BasePartial;

public class TimeOfDay extends BasePartial {
    public TimeOfDay(int hour, int minute) {
        this(new LocalTime(hour, minute));
    }

    /** The local time of the instant in the chronology's zone. */
    public TimeOfDay(long instant, Chronology chronology) {
        this(new LocalTime(instant, chronology.chronology));
    }

    TimeOfDay(LocalTime time) {
        millis = time.getMillisOfDay();
        calendar = new Chronology(time.getChronology());
    }

    @Override
    public String toString() {
        return LocalTime.fromMillisOfDay(millis).toString();
    }
}
