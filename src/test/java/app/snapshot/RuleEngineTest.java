/*
 * Tests RuleEngine: how buildSuggestions scores and how newRule copies conditions. Each rule's
 * package name shows which rule a suggestion came from. The first test sets conditions by
 * reflection, so renaming a field in Rule or RuleConditions fails it. The second mixes a time
 * window, a partial condition match, plain candidates and two rules for one package.
 */
package app.snapshot;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.location.DetectedActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.model.rule.AppTarget;
import app.model.rule.Rule;
import app.model.rule.RuleConditions;
import app.model.rule.RuleRequest;
import org.joda.time.LocalTime;
import org.joda.time.chrono.ISOChronology;

public class RuleEngineTest {
    /**
     * Each name is a field in both Rule and RuleConditions, read and set by reflection.
     */
    static final String[] CONDS = {"onWiFi", "online3G", "online4G", "headphones", "activity"};
    static final long HOUR = 3_600_000L;
    final RuleEngine engine = new RuleEngine();

    /**
     * Each rule suggests a single package, which the assertions use to find the rule.
     */
    static Rule rule(long id, long rank, String pkg) {
        Rule rule = new Rule();
        rule.value = new Rule.RuleId(id);
        rule.mainRank = rank;
        rule.packageNames = List.of(pkg);
        return rule;
    }

    /**
     * A wall-clock time of day taken from an instant in ISO chronology, for rule time windows.
     */
    static LocalTime at(long instant) {
        return new LocalTime(instant, ISOChronology.getInstance());
    }

    /**
     * Plain candidates carry only a package name and placeholder data, so any score they get comes
     * from being a candidate, not from a rule.
     */
    @SuppressWarnings("unchecked")
    List<AppTarget> suggest(RuleRequest request, List<String> candidates, Rule... rules) {
        List<Candidate> plain = new ArrayList<>();
        for (String pkg : candidates) {
            plain.add(new Candidate("?", pkg, null, 0, 0, 0));
        }
        return engine.buildSuggestions(new ArrayList<>(List.of(rules)), request, plain);
    }

    static Object value(String cond, boolean on) {
        // The activity condition compares DetectedActivity codes, with RUNNING as a match and
        // STILL as not; the other conditions are Booleans.
        return cond.equals("activity") ? (Object) (on ? DetectedActivity.RUNNING : DetectedActivity.STILL) : on;
    }

    @Test
    public void eachConditionIsCheckedAndCopiedFromItsOwnField() throws Exception {
        Rule[] rules = new Rule[CONDS.length];
        RuleRequest mismatched = new RuleRequest();
        for (int i = 0; i < CONDS.length; i++) {
            // Rule i+1 requires only CONDS[i] and suggests a package with that same name.
            rules[i] = rule(i + 1, 0, CONDS[i]);
            Rule.class.getField(CONDS[i]).set(rules[i], value(CONDS[i], true));
            RuleConditions.class.getField(CONDS[i]).set(mismatched.conditions, value(CONDS[i], false));
        }
        // Every condition in this request is the opposite of what its rule needs, so each rule
        // scores 0.
        for (AppTarget target : suggest(mismatched, List.of(), rules)) {
            assertEquals(0, target.position);
        }
        for (String cond : CONDS) {
            RuleRequest request = new RuleRequest();
            // Only this one condition is set; the others stay unset in the request.
            RuleConditions.class.getField(cond).set(request.conditions, value(cond, true));
            for (AppTarget target : suggest(request, List.of(), rules)) {
                // The rule for this condition scores 10, and the rules that need an unset
                // condition score 0.
                assertEquals(cond + " vs " + target.packageName, target.packageName.equals(cond) ? 10 : 0, target.position);
            }
            // newRule must copy the set condition into the Rule field of the same name and leave
            // the other four null.
            Rule derived = engine.newRule("x", request);
            for (String other : CONDS) {
                assertEquals(cond + " copied to " + other, other.equals(cond) ? value(cond, true) : null,
                        Rule.class.getField(other).get(derived));
            }
        }
    }

    @Test
    public void timeWindowPrioritiesAndDeduplication() {
        long now = System.currentTimeMillis();
        Rule around = rule(1, 0, "around");
        around.fromTime = at(now - HOUR);
        // Near midnight, at 23:30 say, the window runs from 22:30 to 00:30, so fromTime is later
        // than toTime.
        around.toTime = at(now + HOUR);
        // A window across midnight never matches (meant), so near midnight "around" scores 0.
        boolean aroundMatches = around.fromTime.compareTo(around.toTime) < 0;
        Rule later = rule(2, 0, "later");
        later.fromTime = at(now + HOUR);
        later.toTime = at(now + 2 * HOUR);
        Rule twoOfThree = rule(3, 0, "partial");
        // This rule needs Wi-Fi, headphones and 4G; the request gives the first two and false for
        // 4G, which scores 2.
        twoOfThree.onWiFi = true;
        twoOfThree.headphones = true;
        twoOfThree.online4G = true;
        // Two rules target "shared": rule 4 with rank 1 and rule 5 with rank 7.
        Rule low = rule(4, 1, "shared");
        Rule high = rule(5, 7, "shared");
        RuleRequest request = new RuleRequest();
        request.conditions.onWiFi = true;
        request.conditions.headphones = true;
        request.conditions.online4G = false;

        // "partial" and "shared" are both candidates and rule targets, while "cand" is only a
        // candidate.
        List<AppTarget> out = suggest(request, List.of("cand", "shared", "partial"), around, later, twoOfThree, low, high);
        List<String> order = new ArrayList<>();
        for (AppTarget target : out) {
            order.add(target.packageName + ":" + target.position + ":" + target.ruleId);
        }
        // Each package appears once. shared keeps rule 5 (rank 7) and leads the tie at 10; partial
        // keeps its rule score 2 over a candidate's 1; cand scores 1 with no rule id.
        assertEquals(aroundMatches
                ? List.of("shared:10:5", "around:10:1", "partial:2:3", "cand:1:null", "later:0:2")
                : List.of("shared:10:5", "partial:2:3", "cand:1:null", "around:0:1", "later:0:2"), order);
    }
}
