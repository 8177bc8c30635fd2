/*
 * Helpers for the home screen widget: isSupported always returns true, getIconCount reads the icon
 * count from default shared preferences, and sendWidgetUpdate broadcasts an update request to
 * CollectionWidgetProvider.
 */
package app.usage;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.support.WidgetConfig;
import my.evlenor.app.CollectionWidgetProvider;

public class WidgetHelper {
    public boolean isSupported() {
        return true;
    }

    public int getIconCount(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        WidgetConfig config = new WidgetConfig();

        config.iconCount = prefs.getInt("config_icon_count", 6);
        config.iconSize = prefs.getInt("config_icon_size", 70);
        // Returns one less than the stored count, so the default of 6 gives 5.
        return config.iconCount - 1;
    }

    public void sendWidgetUpdate(Context context) {
        // Setting the component makes the broadcast explicit, so only CollectionWidgetProvider
        // receives it.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        ComponentName component = new ComponentName(context, CollectionWidgetProvider.class);
        intent.setComponent(component);
        context.sendBroadcast(intent);
    }
}
