/*
 * Reads the label and address from the screen and makes a view intent, adding https when the
 * address has no scheme. It then tests, pins or opens the icon chooser, depending on the button.
 */
package o3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.kapron.ap.evlenor.R;

import V0.AppLogger;

import my.evlenor.app.ShortcutAddWWWActivity;

/**
 * The web screen's taps: 0 test opens the typed address, 1 add pins the shortcut, 2 icon opens
 * the icon chooser.
 */
public class ShortcutAddWWWClickListener implements View.OnClickListener {
    private final ShortcutAddWWWActivity activity;
    private final int button;

    public ShortcutAddWWWClickListener(ShortcutAddWWWActivity activity, int button) {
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
            String address = ((EditText) activity.findViewById(R.id.url)).getText().toString().trim();
            Uri uri = Uri.parse(address);
            // An address typed without a scheme (example.com) is opened over https.
            if (uri.getScheme() == null) {
                uri = Uri.parse("https://" + address);
            }
            Intent action = new Intent(Intent.ACTION_VIEW, uri);
            if (button == 0) {
                activity.startActivity(action);
            } else {
                ShortcutPins.pin(activity, label, address, activity.iconEntryName, action);
            }
        } catch (Exception ex) {
            AppLogger.getInstance().logError("addwwwcl", ex);
        }
    }
}
