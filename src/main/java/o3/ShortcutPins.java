/*
 * Shared helpers for the shortcut screens' listeners. pin builds a ShortcutInfo from a label, an
 * icon and an intent and asks ShortcutManager to pin it. chooseIcon starts the icon chooser for a
 * result.
 */
package o3;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import my.evlenor.app.IconChooserActivity;

import v3.RuleData;

/**
 * What the shortcut screens' listeners share: pinning a launcher shortcut and choosing its icon.
 */
class ShortcutPins {

    /**
     * Asks the launcher to pin a shortcut that runs action, labelled label (fallback when the label
     * is empty), showing the icon entry (the default icon when null), then closes the screen.
     */
    static void pin(Activity activity, String label, String fallback, String iconEntryName, Intent action) {
        // A null or whitespace-only label takes the fallback: name "  " with number "123" pins as
        // "123".
        if (label == null || label.trim().isEmpty()) {
            label = fallback;
        }
        if (iconEntryName == null) {
            iconEntryName = new RuleData().iconEntryName;
        }
        // Turns the entry name into a drawable id at run time, so it must name a drawable in this
        // package.
        int resId = activity.getResources().getIdentifier(iconEntryName, "drawable", activity.getPackageName());
        // The id is built from the label, so two shortcuts with the same label share one id:
        // "Home" gives "evlenor.shortcut.Home".
        ShortcutInfo info = new ShortcutInfo.Builder(activity, "evlenor.shortcut." + label)
                .setShortLabel(label)
                .setIcon(Icon.createWithResource(activity, resId))
                .setIntent(action)
                .build();
        // No callback intent is passed, and the screen closes right after the request is made, not
        // after the user answers the launcher.
        activity.getSystemService(ShortcutManager.class).requestPinShortcut(info, null);
        activity.finish();
    }

    static void chooseIcon(Activity activity) {
        // The chosen icon comes back to the calling activity's onActivityResult with this request
        // code.
        activity.startActivityForResult(new Intent(activity, IconChooserActivity.class), 1);
    }
}
