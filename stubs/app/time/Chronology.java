// Stand-in for the app's repackaged Joda-Time (app.time): a chronology's fields, handed on to joda's Chronology.
package app.time;

import org.joda.time.DateTimeField;
import org.joda.time.DurationField;

public class Chronology {
    public final org.joda.time.Chronology chronology;

    public Chronology(org.joda.time.Chronology chronology) {
        this.chronology = chronology;
    }

    public DurationField minutes() {
        return chronology.minutes();
    }

    public DurationField hours() {
        return chronology.hours();
    }

    public DurationField days() {
        return chronology.days();
    }

    public DateTimeField hourField() {
        return chronology.hourOfDay();
    }

    public DateTimeField minuteField() {
        return chronology.minuteOfHour();
    }
}
