/*
 * Explains how to add a widget and counts each time the screen opens. onCreate increments the
 * shared EngagementStats help counter and saves the new value to the default SharedPreferences. It
 * then attaches WidgetAddHelpClickListener with codes 0 and 1 to the two buttons, and hides the
 * add-help button and its text when HelpUtils reports help as unavailable.
 */
package my.evlenor.app;

import M0.HelpUtils;

import V0.AppLogger;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import com.kapron.ap.evlenor.R;

import o3.WidgetAddHelpClickListener;

import K3.InsetsHelper;

import app.snapshot.EngagementStats;

/**
 * Shows help on adding a widget.
 */
public class WidgetAddHelpActivity extends AppCompatActivity {

    public static final int defaultValue = 0;

    /**
     * Default constructor.
     */
    public WidgetAddHelpActivity() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            EdgeToEdge.enable(this);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_widget_add_help);

            InsetsHelper.apply(this, findViewById(R.id.layout_root));

            // Count how often this help was shown and persist the count
            long helpLaunchCount = EngagementStats.getInstance(this).helpLaunchCount += 1L;
            // The in-memory counter is incremented first and the same value is saved; apply
            // updates the preferences in memory at once and writes to disk in the background.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putLong("evlenor.user.engagement.wlaunch.help.11112", helpLaunchCount);
            editor.apply();

            findViewById(R.id.buttonAddHelp)
                    .setOnClickListener(new WidgetAddHelpClickListener(this, 0));
            findViewById(R.id.buttonDontShowHelp)
                    .setOnClickListener(new WidgetAddHelpClickListener(this, 1));

            // The listeners are attached before this check, but a view set to GONE cannot be
            // tapped, so its listener is never reached while it stays hidden.
            if (!HelpUtils.isHelpAvailable(this)) {
                findViewById(R.id.buttonAddHelp).setVisibility(View.GONE);
                findViewById(R.id.textInfo).setVisibility(View.GONE);
            }
        }
        catch (Exception ex) {
            AppLogger.getInstance().logException("createactadd", ex);
        }
    }
}
