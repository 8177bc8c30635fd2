/*
 * Builds a view intent from the screen's prefix and address fields. Test opens it, add pins it as
 * a shortcut and icon opens the chooser; errors are logged.
 */
package o3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import V0.AppLogger;

import my.evlenor.app.ShortcutAddHttpActivity;

import v3.RuleData;

/**
 * The HTTP screen's taps: 0 test opens prefix + address, 1 add pins the shortcut, 2 icon opens
 * the icon chooser.
 */
public class ShortcutAddHttpClickListener implements View.OnClickListener {
    private final ShortcutAddHttpActivity activity;
    private final int button;

    public ShortcutAddHttpClickListener(ShortcutAddHttpActivity activity, int button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        try {
            if (button == 2) {
                ShortcutPins.chooseIcon(activity);
                return;
            }
            RuleData data = activity.buildRule();
            String address = data.thirdText.trim() + data.secondText.trim();
            Intent action = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
            if (button == 0) {
                activity.startActivity(action);
            } else {
                // The joined address is also the fallback label when the name is blank.
                ShortcutPins.pin(activity, data.text, address, data.iconEntryName, action);
            }
        } catch (Exception ex) {
            AppLogger.getInstance().logError("addhttpcl", ex);
        }
    }
}
