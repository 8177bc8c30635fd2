/*
 * Scores stored rules against the request's current conditions and turns them into a ranked,
 * de-duplicated list of app targets, with plain candidates added at a low weight. Rules are taken
 * in order of main rank, and each condition a rule sets is checked through a Tally that counts
 * matches and notes whether all of them matched. newRule and updateRank feed usage back into the
 * rules. A used target either raises its rule's main rank or creates a derived rule that captures
 * the current conditions in a window around now.
 */
package app.snapshot;

import android.content.Context;

import app.model.rule.AppTarget;
import app.model.rule.Rule;
import app.model.rule.RuleRequest;
import app.storage.DatabaseManager;
import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.base.BaseDateTime;
import org.joda.time.base.BaseLocal;
import org.joda.time.chrono.ISOChronology;

import my.evlenor.app.MyEvleNorApp;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class RuleEngine {

    /**
     * Each rule adds one target per package name. Its last constructor argument is 10 when every
     * set condition matched, or when none is set, and otherwise the number of matched conditions.
     * Every candidate adds a target with 1 there. Example: a rule with activity and WiFi
     * conditions where only the activity matches gives 1; if both match it gives 10.
     */
    public List buildSuggestions(List<Rule> ruleSet, RuleRequest request, List<Candidate> candidateSet) {

        List<AppTarget> totalResultList = new LinkedList<AppTarget>();

        List<AppTarget> resultList = new LinkedList<AppTarget>();
        Tally tally = new Tally();

        // Sorts the caller's list in place, highest main rank first. Because the later sort is
        // stable, ties keep this order, and the higher-ranked rule's target for a package is the
        // one that survives de-duplication.
        Collections.sort(ruleSet, new RuleRankComparator(this));
        for (Rule rule : ruleSet) {
            // One Tally is shared across all rules, so it must be reset before each rule.
            tally.reset();
            boolean hasTimeCond = rule.fromTime != null && rule.toTime != null;
            boolean shouldCheckPlace = rule.getPlace() != null;
            boolean shouldCheckActivity = rule.activity != null;
            boolean shouldCheckWeather = rule.weatherCondition != null;
            boolean shouldCheckWiFi = rule.onWiFi != null;
            boolean shouldCheck3G = rule.online3G != null;
            boolean shouldCheck4G = rule.online4G != null;
            boolean shouldCheckHeadphones = rule.headphones != null;


            if (hasTimeCond) {
                // matches when now lies strictly between fromTime and toTime
                BaseLocal time = new LocalTime(System.currentTimeMillis(), ISOChronology.getInstance());
                // Compares only the time of day in the default zone. A time equal to either bound
                // does not match.
                tally.record(time.compareTo(rule.toTime) < 0 && time.compareTo(rule.fromTime) > 0);
            }

            if (shouldCheckPlace) {
                // A set place always counts as a match, and no location is compared.
                tally.record(true);
            }

            if (shouldCheckActivity) {
                tally.record(request.conditions.activity != null && request.conditions.activity.equals(rule.activity));
            }

            if (shouldCheckWeather) {
                // The request may carry several weather conditions. The rule matches when its
                // single condition is among them.
                tally.record(request.conditions.weatherConditions != null && request.conditions.weatherConditions.contains(rule.weatherCondition));
            }

            if (shouldCheckWiFi) {
                // Here and in the checks below, a null request value never matches a value the
                // rule has set.
                tally.record(request.conditions.onWiFi != null && request.conditions.onWiFi.equals(rule.onWiFi));
            }

            if (shouldCheck3G) {
                tally.record(request.conditions.online3G != null && request.conditions.online3G.equals(rule.online3G));
            }

            if (shouldCheck4G) {
                tally.record(request.conditions.online4G != null && request.conditions.online4G.equals(rule.online4G));
            }

            if (shouldCheckHeadphones) {
                tally.record(request.conditions.headphones != null && request.conditions.headphones.equals(rule.headphones));
            }


            for (String packageName : rule.packageNames) {

                if (tally.allMatched) {
                    totalResultList.add(new AppTarget(packageName, rule.value, rule.mainRank, 10));
                } else {
                    totalResultList.add(new AppTarget(packageName, rule.value, rule.mainRank, tally.matchCount));
                }

            }
        }


        for (Candidate candidate : candidateSet) {
            // Candidate targets carry no rule id and 0 in the rank slot.
            totalResultList.add(new AppTarget(candidate.packageName, null, 0, 1));
        }

        Collections.sort(totalResultList, new PriorityComparator(this));

        // This relies on the sort above, which puts the highest entry for each package first;
        // later duplicates are dropped. Removing through the iterator avoids a concurrent
        // modification error during the loop.
        HashSet<String> seenSet = new HashSet<String>();
        ListIterator<AppTarget> iterator = totalResultList.listIterator();
        while (iterator.hasNext()) {
            AppTarget next = iterator.next();
            if (seenSet.contains(next.packageName)) {
                iterator.remove();
            } else {
                seenSet.add(next.packageName);
            }
        }
        return totalResultList;
    }

    /**
     * Builds an unsaved rule for one package. It copies the request's activity, headphone and
     * network conditions and sets a time window around now. Place and weather stay null, so
     * buildSuggestions does not check them for this rule.
     */
    public final Rule newRule(String packageName, RuleRequest request) {

        Rule placeRule = new Rule();
        placeRule.packageNames = Collections.singletonList(packageName);
        placeRule.activity = request.conditions.activity;

        placeRule.headphones = request.conditions.headphones;
        placeRule.online3G = request.conditions.online3G;
        placeRule.online4G = request.conditions.online4G;
        placeRule.onWiFi = request.conditions.onWiFi;

        // by default the rule applies from 45 minutes before to 45 minutes after now
        DateTime dateTime = new DateTime();
        // Example: at 10:00 the window runs from 9:15 to 10:45.
        BaseDateTime from = dateTime.withMillis(dateTime.getChronology().minutes().subtract(dateTime.getMillis(), 45));
        placeRule.fromTime = new LocalTime(from.getMillis(), from.getChronology());
        BaseDateTime to = dateTime.withMillis(dateTime.getChronology().minutes().add(dateTime.getMillis(), 45));
        placeRule.toTime = new LocalTime(to.getMillis(), to.getChronology());

        return placeRule;

    }

    /**
     * Update application rank (boost)
     */
    public void updateRank(Context context, AppTarget appTarget) {
        try {

            // Uses of this app's own package are ignored.
            if ("com.kapron.ap.evlenor".equals(appTarget.packageName)) return;

            // A target without a rule id, such as one built from a candidate, gets a new derived
            // rule from the current settings instead of a rank boost.
            if (appTarget.ruleId == null) {
                RuleRequest request = MyEvleNorApp.getSettingsStore().getSettings();
                Rule placeRule = newRule(appTarget.packageName, request);
                placeRule.derived = true;
                DatabaseManager.getInstance(context).getStore().save(placeRule);

            } else {
                // Each use raises the stored rule's main rank by one, which moves it earlier in
                // the rule order of buildSuggestions. A rule that is no longer found is skipped.
                Rule rule = (Rule) DatabaseManager.getInstance(context).getStore().findById(appTarget.ruleId);
                if (rule != null) {
                    rule.mainRank += 1;
                    DatabaseManager.getInstance(context).getStore().save(rule);
                }
            }

        } catch (Exception ex) {
            MyEvleNorApp.errorReporter.logError(context, "Rule rank update", true, ex);
        }
    }

    /**
     * Sorts in descending order: compareRank(5, 3) returns -1, so the larger count comes first.
     */
    public int compareRank(long count1, long count2) {
        if (count2 < count1) {
            return -1;
        } else if (count2 > count1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Accumulates condition results for one rule. allMatched starts true and stays true only while
     * every recorded result is true, so a rule with no conditions counts as fully matched.
     */
    public static class Tally {

        public int matchCount;
        public boolean allMatched;

        public Tally() {
            this.matchCount = 0;
            this.allMatched = true;
        }

        public void reset() {
            this.matchCount = 0;
            this.allMatched = true;
        }

        /**
         * Returns its argument unchanged, so a call can also be used inside a condition.
         */
        public boolean record(boolean match) {
            this.allMatched = this.allMatched && match;
            if (match) {
                this.matchCount++;
            }
            return match;
        }
    }

}
