/*
 * Lets the user set up a web shortcut and pick its icon. onCreate loads an existing Rule when the
 * rule.id extra names one, then gives ShortcutAddWWWClickListener codes 0 (test), 1 (add) and 2
 * (icon view). onActivityResult shows a returned icon name in the preview and keeps it in
 * iconEntryName, using a default icon name when the result has none.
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

import o3.ShortcutAddWWWClickListener;

import K3.InsetsHelper;

import app.storage.DatabaseManager;

import app.model.rule.Rule.RuleId;
import app.model.rule.Rule;

/**
 * Screen for adding a web shortcut.
 */
public class ShortcutAddWWWActivity extends AppCompatActivity {

    public static final int defaultValue = 0;

    // Entry name of the chosen icon.
    public String iconEntryName;

    // Rule loaded from the "rule.id" extra, if one was given.
    public Rule rule;

    /**
     * Default constructor.
     */
    public ShortcutAddWWWActivity() {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK changes anything; any other combination leaves the
        // preview untouched.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {

                    String iconEntryName = data.getStringExtra("result_icon_entry_name");
                    if (iconEntryName == null) {
                        // The fallback ic_sh_radio_button_checked_48px keeps null away from
                        // IconLoader and iconEntryName.
                        iconEntryName = "ic_sh_radio_button_checked_48px";
                    }

                    ImageView previewIcon = findViewById(R.id.icon);
                    IconLoader.load(this, previewIcon, iconEntryName, 108);

                    this.iconEntryName = iconEntryName;
                }
                catch (Exception ex) {
                    // Because iconEntryName is set after IconLoader.load, a load failure is only
                    // logged and the earlier name survives.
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
            setContentView(R.layout.activity_shortcut_add_www);

            InsetsHelper.apply(this, (ConstraintLayout) findViewById(R.id.layout_root));

            if (getIntent().getExtras() != null) {
                // Long.MAX_VALUE, the default for an absent extra, marks "no rule"; only another
                // value triggers a store lookup, otherwise rule stays null.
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

            // The integer codes 0, 1 and 2 tell the listener whether it is serving test, add or
            // the icon view.
            findViewById(R.id.buttonTest)
                    .setOnClickListener(new ShortcutAddWWWClickListener(this, 0));
            findViewById(R.id.buttonAddShortcut)
                    .setOnClickListener(new ShortcutAddWWWClickListener(this, 1));

            findViewById(R.id.icon)
                    .setOnClickListener(new ShortcutAddWWWClickListener(this, 2));

        }
        catch (Exception ex) {
            AppLogger.getInstance().logException("createacthttp", ex);
        }
    }
}
