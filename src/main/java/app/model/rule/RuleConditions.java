/*
 * Groups the condition values of a rule request; unlike Rule, weather is a list of conditions and
 * there is no location.
 */
package app.model.rule;

import org.joda.time.DateTime;

import org.joda.time.LocalTime;

import java.util.List;

public class RuleConditions {
    public DateTime dateTime;
    public LocalTime fromTime;
    public LocalTime toTime;

    public Boolean online3G;
    public Boolean online4G;
    public Boolean onWiFi;

    public Boolean headphones;

    public Integer activity;

    public List<Integer> weatherConditions;
    public Integer temperature;
}
