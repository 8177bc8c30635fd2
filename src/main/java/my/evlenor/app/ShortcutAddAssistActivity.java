/*
 * Collects a name and an icon for an assist shortcut and turns them into a RuleData of type 5.
 * onCreate loads an existing Rule when the rule.id extra names one, then attaches
 * ShortcutAddAssistClickListener with codes 0 (test), 1 (add) and 2 (icon view). onActivityResult
 * takes a chosen icon name into the preview and into iconEntryName. buildRule reads the name field
 * plus that stored icon name.
 */
package my.evlenor.app;

import R3.IconLoader;

import V0.AppLogger;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.kapron.ap.evlenor.R;

import o3.ShortcutAddAssistClickListener;

import K3.InsetsHelper;

import app.storage.DatabaseManager;

import v3.RuleData;

import app.model.rule.Rule.RuleId;
import app.model.rule.Rule;

/**
 * Screen for adding an assist shortcut.
 */
public class ShortcutAddAssistActivity extends AppCompatActivity {

    public static final int defaultValue = 0;

    // Entry name of the chosen icon.
    public String iconEntryName;

    // Rule loaded from the "rule.id" extra, if one was given.
    public Rule rule;

    /**
     * Default constructor.
     */
    public ShortcutAddAssistActivity() {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is handled; any other result leaves the preview and
        // iconEntryName as they were.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String iconEntryName = data.getStringExtra("result_icon_entry_name");

                ImageView previewIcon = findViewById(R.id.icon);
                IconLoader.load(this, previewIcon, iconEntryName, 108);

                // Stored so that buildRule can carry the chosen icon into the rule.
                this.iconEntryName = iconEntryName;
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            EdgeToEdge.enable(this);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_shortcut_add_assist);

            InsetsHelper.apply(this, findViewById(R.id.layout_root));

            if (getIntent().getExtras() != null) {
                // Long.MAX_VALUE is the default when the extra is absent and acts as the no-rule
                // marker, so the store is queried only for a real ID; otherwise rule stays null.
                RuleId ruleId = new RuleId(getIntent().getExtras().getLong("rule.id", Long.MAX_VALUE));

                if (!ruleId.value.equals(Long.MAX_VALUE)) {
                    rule = (Rule) DatabaseManager.getInstance(this).getStore().findById(ruleId);
                }
            }

            final Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            ActionBar toolbarActionBar = getSupportActionBar();
            if (toolbarActionBar != null) {
                toolbarActionBar.setTitle(R.string.title_text_add_assist);
                toolbarActionBar.setDisplayHomeAsUpEnabled(true);
            }

            // Codes 0, 1 and 2 let the one listener class tell which view it was attached to.
            findViewById(R.id.buttonTestAssist)
                    .setOnClickListener(new ShortcutAddAssistClickListener(this, 0));
            findViewById(R.id.buttonAddShortcutAssist)
                    .setOnClickListener(new ShortcutAddAssistClickListener(this, 1));

            findViewById(R.id.icon)
                    .setOnClickListener(new ShortcutAddAssistClickListener(this, 2));

        }
        catch (Exception ex) {
            AppLogger.getInstance().logException("createacthttp", ex);
        }
    }

    /**
     * Builds new rule instance with current activity data.
     */
    public final RuleData buildRule() {
        RuleData ruleData = new RuleData();

        // Assist shortcut type
        ruleData.type = 5;
        // The name is read from the field at call time, so an untouched field yields an empty
        // string.
        EditText edit;

        edit = findViewById(R.id.nameAssist);
        ruleData.text = edit.getText().toString();

        // If no icon was picked, iconEntryName keeps whatever value the RuleData constructor gave
        // it.
        if (this.iconEntryName != null) {
            ruleData.iconEntryName = this.iconEntryName;
        }

        return ruleData;
    }
}
