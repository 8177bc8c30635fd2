package app.support;

import android.view.View;

import app.model.rule.Rule;
import app.storage.DatabaseManager;
import my.evlenor.app.RulesActivity;

public class UndoClickListener implements View.OnClickListener {
    public final RulesActivity.RuleAdapter owner;
    public final int position;
    public final Rule item;

    public UndoClickListener(RulesActivity.RuleAdapter owner, int position, Rule item) {
        this.owner = owner;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Puts the rule back at its stored position and notifies the adapter. The rule is then
        // saved with its id cleared, so the save inserts it again.
        owner.rules.add(position, item);
        owner.notifyItemRangeInserted(position, 1);

        item.value = null;
        DatabaseManager.getInstance(owner.activity).getStore().save(item);
    }
}
