/*
 * Pairs a package name with the id of the rule that produced it, a rank and a list position; an
 * icon can be attached after construction.
 */
package app.model.rule;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppTarget implements Serializable {
    public Rule.RuleId ruleId;

    public String packageName;
    public long rank;
    public int position;
    public Drawable icon;

    public AppTarget(String packageName, Rule.RuleId ruleId, long rank) {
        this.packageName = packageName;
        this.ruleId = ruleId;
        this.rank = rank;
    }

    /**
     * The text leaves out position and icon.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AppTarget{");
        sb.append("packageName='").append(packageName).append('\'');
        sb.append(", ruleId=").append(ruleId);
        sb.append(", rank=").append(rank);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Same as the three-argument constructor, but also sets position, which otherwise stays 0.
     */
    public AppTarget(String packageName, Rule.RuleId ruleId, long rank, int position) {
        this.packageName = packageName;
        this.ruleId = ruleId;
        this.rank = rank;
        this.position = position;
    }
}
