/*
 * Orders rules by main rank, highest first, by delegating to RuleEngine.compareRank. RuleEngine
 * uses it to sort rules before scoring them.
 */
package app.snapshot;

import app.model.rule.Rule;

import java.util.Comparator;

public class RuleRankComparator implements Comparator {

    public final RuleEngine matcher;

    public RuleRankComparator(RuleEngine matcher) {
        this.matcher = matcher;
    }

    public int compare(Object o1, Object o2) {
        Rule c1 = (Rule) o1;
        Rule c2 = (Rule) o2;
        return matcher.compareRank(c1.mainRank, c2.mainRank);
    }
}
