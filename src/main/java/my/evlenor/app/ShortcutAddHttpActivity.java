/*
 * Collects a name, a URL, a URL prefix and an icon for an HTTP shortcut and turns them into a
 * RuleData of type 1. onCreate loads an existing Rule when the rule.id extra names one, then
 * attaches ShortcutAddHttpClickListener with codes 0 (test), 1 (add) and 2 (icon view).
 * onActivityResult stores a picked icon name, with a fallback if none comes back. buildRule copies
 * the three text fields and that icon name into the new RuleData.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import com.kapron.ap.evlenor.R;

import o3.ShortcutAddHttpClickListener;

import K3.InsetsHelper;

import app.storage.DatabaseManager;

import v3.RuleData;

import app.model.rule.Rule.RuleId;
import app.model.rule.Rule;

/**
 * Screen for adding an HTTP shortcut.
 */
public class ShortcutAddHttpActivity extends AppCompatActivity {

    public static final int defaultValue = 0;

    // Entry name of the chosen icon.
    public String iconEntryName;

    // Rule loaded from the "rule.id" extra, if one was given.
    public Rule rule;

    /**
     * Default constructor.
     */
    public ShortcutAddHttpActivity() {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is handled; other results leave the preview and
        // iconEntryName unchanged.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {

                    String iconEntryName = data.getStringExtra("result_icon_entry_name");

                    if (iconEntryName == null) {
                        // A result without an icon name falls back to
                        // ic_sh_radio_button_checked_48px, so null never reaches IconLoader or
                        // iconEntryName.
                        iconEntryName = "ic_sh_radio_button_checked_48px";
                    }

                    ImageView previewIcon = findViewById(R.id.icon);
                    IconLoader.load(this, previewIcon, iconEntryName, 108);

                    this.iconEntryName = iconEntryName;
                }
                catch (Exception ex) {
                    // The assignment comes after the load, so if loading the preview throws, the
                    // earlier icon name is kept and the error is only logged.
                    AppLogger.getInstance().logError("addicr", ex);
                }
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            EdgeToEdge.enable(this);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_shortcut_add_w3_w3);

            InsetsHelper.apply(this, (ConstraintLayout) findViewById(R.id.layout_root));

            if (getIntent().getExtras() != null) {
                // Long.MAX_VALUE is the default for a missing extra and marks "no rule", so
                // findById runs only for a real ID; otherwise rule stays null.
                RuleId ruleId = new RuleId(getIntent().getExtras().getLong("rule.id", Long.MAX_VALUE));

                if (!ruleId.value.equals(Long.MAX_VALUE)) {
                    rule = (Rule) DatabaseManager.getInstance(this).getStore().findById(ruleId);
                }
            }

            final Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            ActionBar toolbarActionBar = getSupportActionBar();
            if (toolbarActionBar != null) {
                toolbarActionBar.setTitle(R.string.title_text_add);
                toolbarActionBar.setDisplayHomeAsUpEnabled(true);
            }

            // The 0/1/2 codes tell the shared listener class which view fired: test, add or icon.
            findViewById(R.id.buttonTest)
                    .setOnClickListener(new ShortcutAddHttpClickListener(this, 0));
            findViewById(R.id.buttonAddShortcut)
                    .setOnClickListener(new ShortcutAddHttpClickListener(this, 1));

            findViewById(R.id.icon)
                    .setOnClickListener(new ShortcutAddHttpClickListener(this, 2));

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

        // HTTP shortcut type
        ruleData.type = 1;
        EditText edit;

        edit = findViewById(R.id.name);
        ruleData.text = edit.getText().toString();

        // The url field goes to secondText and prefixUrl to thirdText; empty fields are copied as
        // empty strings.
        edit = findViewById(R.id.url);
        ruleData.secondText = edit.getText().toString();

        edit = findViewById(R.id.prefixUrl);
        ruleData.thirdText = edit.getText().toString();

        // When no icon was picked, the RuleData keeps its constructed icon name.
        if (this.iconEntryName != null) {
            ruleData.iconEntryName = this.iconEntryName;
        }
        return ruleData;
    }
}
