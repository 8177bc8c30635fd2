/*
 * One listener per help button. 0 asks AppWidgetManager to pin the widget; any other value stores
 * a don't-show flag in the default shared preferences. The help closes after either, also when the
 * call fails and is logged.
 */
package o3;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.preference.PreferenceManager;
import android.view.View;

import V0.AppLogger;

import my.evlenor.app.CollectionWidgetProvider;
import my.evlenor.app.WidgetAddHelpActivity;

/**
 * The widget help's taps: 0 asks the launcher to pin the widget, 1 remembers not to show the help
 * again. Both close the help.
 */
public class WidgetAddHelpClickListener implements View.OnClickListener {
    private final WidgetAddHelpActivity activity;
    private final int button;

    public WidgetAddHelpClickListener(WidgetAddHelpActivity activity, int button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        try {
            if (button == 0) {
                // Names the provider class as the widget to pin, with no extras and no success
                // callback.
                AppWidgetManager.getInstance(activity).requestPinAppWidget(
                        new ComponentName(activity, CollectionWidgetProvider.class), null, null);
            } else {
                // apply writes in the background, so finish does not wait for it.
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putBoolean("evlenor.widget.help.dont_show", true).apply();
            }
        } catch (Exception ex) {
            AppLogger.getInstance().logError("widhelpcl", ex);
        }
        // Placed outside the try, so the help closes even when the request or the write throws.
        activity.finish();
    }
}
