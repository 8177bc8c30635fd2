// Stand-in for the app's repackaged Joda-Time (app.time): builds a TimeFormatter from a pattern such as "HH:mm".
package app.time.format;

import org.joda.time.format.DateTimeFormat;

public final class TimeFormatterFactory {
    public static TimeFormatter create(String pattern) {
        return new TimeFormatter(DateTimeFormat.forPattern(pattern));
    }
}
