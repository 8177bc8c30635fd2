/*
 * A rule request with a label and conditions; conditions starts non-null.
 */
package app.model.rule;

import data.value.AbstractValueHolder;

public class RuleRequest extends AbstractValueHolder<Rule.RuleId> {
    public String label;

    public RuleConditions conditions = new RuleConditions();
}
