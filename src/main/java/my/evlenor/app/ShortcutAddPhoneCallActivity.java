/*
 * Lets the user set up a phone call shortcut and pick its icon. onCreate loads an existing Rule
 * when the rule.id extra names one, then attaches ShortcutAddPhoneCallClickListener with codes 0
 * (test), 1 (add) and 2 (icon view). onActivityResult places the picked icon name in the preview
 * and in iconEntryName, substituting a default icon when none is returned.
 */
package my.evlenor.app;

import R3.IconLoader;

import V0.AppLogger;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.kapron.ap.evlenor.R;

import o3.ShortcutAddPhoneCallClickListener;

import K3.InsetsHelper;

import app.storage.DatabaseManager;

import app.model.rule.Rule.RuleId;
import app.model.rule.Rule;

/**
 * Screen for adding a phone call shortcut.
 */
public class ShortcutAddPhoneCallActivity extends AppCompatActivity {

    public static final int defaultValue = 0;

    // Entry name of the chosen icon.
    public String iconEntryName;

    // Rule loaded from the "rule.id" extra, if one was given.
    public Rule rule;

    /**
     * Default constructor.
     */
    public ShortcutAddPhoneCallActivity() {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes, or without RESULT_OK, are ignored and leave the current
        // icon in place.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {

                    String iconEntryName = data.getStringExtra("result_icon_entry_name");
                    if (iconEntryName == null) {
                        // A missing name becomes ic_sh_radio_button_checked_48px, so the preview
                        // and iconEntryName never receive null.
                        iconEntryName = "ic_sh_radio_button_checked_48px";
                    }

                    ImageView previewIcon = findViewById(R.id.icon);
                    IconLoader.load(this, previewIcon, iconEntryName, 108);

                    this.iconEntryName = iconEntryName;
                }
                catch (Exception ex) {
                    // iconEntryName is assigned only after the preview loads, so a failure here
                    // keeps the previous choice.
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
            setContentView(R.layout.activity_shortcut_add_phonecall);

            InsetsHelper.apply(this, (ConstraintLayout) findViewById(R.id.layout_root));

            if (getIntent().getExtras() != null) {
                // With no rule.id extra, getLong returns Long.MAX_VALUE, which is treated as "no
                // rule": findById is skipped and rule stays null.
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

            // All three views share one listener class; the codes 0, 1 and 2 select the test, add
            // and icon actions.
            findViewById(R.id.buttonTest)
                    .setOnClickListener(new ShortcutAddPhoneCallClickListener(this, 0));
            findViewById(R.id.buttonAddShortcut)
                    .setOnClickListener(new ShortcutAddPhoneCallClickListener(this, 1));

            findViewById(R.id.icon)
                    .setOnClickListener(new ShortcutAddPhoneCallClickListener(this, 2));

        }
        catch (Exception ex) {
            AppLogger.getInstance().logException("createacthttp", ex);
        }
    }
}
