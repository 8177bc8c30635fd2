/*
 * Offers a choice of shortcut kinds to add. After laying out the screen under the toolbar, it
 * gives each of four buttons its own ShortcutAddClickListener. The integer passed tells the
 * listener which button it serves: 0 phone call, 1 notification, 2 web, 3 web assist, going by the
 * button IDs.
 */
package my.evlenor.app;

import V0.AppLogger;

import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.kapron.ap.evlenor.R;

import o3.ShortcutAddClickListener;

import K3.InsetsHelper;

/**
 * Screen for adding a shortcut.
 */
public class ShortcutAddActivity extends AppCompatActivity {

    public static final int defaultValue = 0;

    /**
     * Default constructor.
     */
    public ShortcutAddActivity() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            EdgeToEdge.enable(this);
            super.onCreate(savedInstanceState);
            // The layout has to be set before the findViewById calls below, which would otherwise
            // find no views.
            setContentView(R.layout.activity_shortcut_add);

            InsetsHelper.apply(this, findViewById(R.id.layout_root));

            final Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // Returns the toolbar installed just above, but the result may be null, hence the
            // check.
            ActionBar toolbarActionBar = getSupportActionBar();
            if (toolbarActionBar != null) {
                toolbarActionBar.setTitle(R.string.title_text_add);
                toolbarActionBar.setDisplayHomeAsUpEnabled(true);
            }

            findViewById(R.id.buttonAddPhoneCall)
                    .setOnClickListener(new ShortcutAddClickListener(this, 0));
            findViewById(R.id.buttonAddNotification)
                    .setOnClickListener(new ShortcutAddClickListener(this, 1));
            findViewById(R.id.buttonAddWWW)
                    .setOnClickListener(new ShortcutAddClickListener(this, 2));
            findViewById(R.id.buttonAddWWWAssist)
                    .setOnClickListener(new ShortcutAddClickListener(this, 3));

        }
        catch (Exception ex) {
            // Any failure during setup is logged here instead of crashing the activity, leaving
            // the screen as far as it got.
            AppLogger.getInstance().logException("createactadd", ex);
        }
    }
}
