/*
 * Reads the name and number straight from the screen's fields and builds a dial intent. Test opens
 * the dialer, add pins the same intent and icon opens the chooser.
 */
package o3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.kapron.ap.evlenor.R;

import V0.AppLogger;

import my.evlenor.app.ShortcutAddPhoneCallActivity;

/**
 * The phone call screen's taps: 0 test dials the typed number, 1 add pins the shortcut, 2 icon
 * opens the icon chooser.
 */
public class ShortcutAddPhoneCallClickListener implements View.OnClickListener {
    private final ShortcutAddPhoneCallActivity activity;
    private final int button;

    public ShortcutAddPhoneCallClickListener(ShortcutAddPhoneCallActivity activity, int button) {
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
            String label = ((EditText) activity.findViewById(R.id.name)).getText().toString();
            // The number is trimmed so that surrounding spaces never reach the tel URI; the name
            // is not trimmed here, because ShortcutPins checks it.
            String number = ((EditText) activity.findViewById(R.id.url)).getText().toString().trim();
            // ACTION_DIAL only fills in the dialer and leaves placing the call to the user;
            // fromParts encodes the number as the URI's scheme-specific part.
            Intent action = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
            if (button == 0) {
                activity.startActivity(action);
            } else {
                // The number is the fallback label, and the icon is the one the activity holds,
                // where null means the default.
                ShortcutPins.pin(activity, label, number, activity.iconEntryName, action);
            }
        } catch (Exception ex) {
            AppLogger.getInstance().logError("addphcl", ex);
        }
    }
}
