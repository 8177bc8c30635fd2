/*
 * A rule for a set of package names, with two ranks, a derived flag and optional context
 * conditions: a date, a daily time window, network types, headphones, activity, weather,
 * temperature and a location. getPlace gives a displayable place, and toString lists every
 * condition field.
 */
package app.model.rule;

import android.location.Location;

import org.joda.time.DateTime;

import org.joda.time.LocalTime;

import data.value.AbstractValueHolder;

import data.value.LongValueHolder;

import java.util.ArrayList;
import java.util.List;

public class Rule extends AbstractValueHolder<Rule.RuleId> {
    /**
     * Identifies a rule by a long value; Rule and RuleRequest are both typed on it.
     */
    public static class RuleId extends LongValueHolder {
        public RuleId(long id) {
            super(id);
        }
    }

    public List<String> packageNames = new ArrayList<>();

    public long mainRank;
    public long secondaryRank;

    public boolean derived;

    public DateTime dateTime;

    /**
     * Daily occurence
     */
    public LocalTime fromTime;

    public LocalTime toTime;

    /**
     * The boxed condition types allow null as a state distinct from false or 0.
     */
    public Boolean online3G;

    public Boolean online4G;

    public Boolean onWiFi;

    public Boolean headphones;

    public Integer activity;

    public Integer weatherCondition;

    public Integer temperature;

    public Double latitude;
    public Double longitude;

    /**
     * Place name near target coordinates
     */
    public String place;

    /**
     * Returns the place, or the coordinates as text when the place is empty.
     */
    public String getPlace() {
        // Coordinates are returned only when place is non-null but empty and both coordinates are
        // set. For example, place "" with latitude 52.5 and longitude 13.25 gives "52.5 13.25",
        // while a null place is returned as null.
        if (this.place != null && this.place.isEmpty() && latitude != null && longitude != null) {
            return Location.convert(latitude, Location.FORMAT_DEGREES) + " " +
                    Location.convert(longitude, Location.FORMAT_DEGREES);
        }
        return this.place;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Rule{");
        sb.append("derived=").append(derived);
        sb.append(", packageNames=").append(packageNames);
        sb.append(", mainRank=").append(mainRank);
        sb.append(", secondaryRank=").append(secondaryRank);
        sb.append(", dateTime=").append(dateTime);
        sb.append(", fromTime=").append(fromTime);
        sb.append(", toTime=").append(toTime);
        sb.append(", online3G=").append(online3G);
        sb.append(", online4G=").append(online4G);
        sb.append(", onWiFi=").append(onWiFi);
        sb.append(", headphones=").append(headphones);
        sb.append(", activity=").append(activity);
        sb.append(", weatherCondition=").append(weatherCondition);
        sb.append(", temperature=").append(temperature);
        sb.append(", latitude=").append(latitude);
        sb.append(", longitude=").append(longitude);
        sb.append(", place='").append(place).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
