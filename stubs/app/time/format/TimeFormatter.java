// Stand-in for the app's repackaged Joda-Time (app.time): prints and parses times of day with a joda formatter.
package app.time.format;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormatter;

import app.time.TimeOfDay;

public class TimeFormatter {
    public final DateTimeFormatter formatter;

    public TimeFormatter(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    public String format(TimeOfDay time) {
        return formatter.print(LocalTime.fromMillisOfDay(time.millis));
    }

    public TimeOfDay parse(String text) {
        LocalTime time = formatter.parseLocalTime(text);
        return new TimeOfDay(time.getHourOfDay(), time.getMinuteOfHour());
    }
}
