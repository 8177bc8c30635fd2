/*
 * One listener per button on the assist screen, told apart by the int it was built with. Test and
 * add both use an ACTION_ASSIST intent. Add pins it under the typed name, or under the assist
 * label string when the name is blank. Any exception is logged and the tap ends there.
 */
package o3;

import android.content.Intent;
import android.view.View;

import com.kapron.ap.evlenor.R;

import V0.AppLogger;

import my.evlenor.app.ShortcutAddAssistActivity;

import v3.RuleData;

/**
 * The assist screen's taps: 0 test starts the assistant, 1 add pins the shortcut, 2 icon opens
 * the icon chooser.
 */
public class ShortcutAddAssistClickListener implements View.OnClickListener {
    private final ShortcutAddAssistActivity activity;
    private final int button;

    public ShortcutAddAssistClickListener(ShortcutAddAssistActivity activity, int button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        try {
            // The icon button needs no form data, so it returns before buildRule.
            if (button == 2) {
                ShortcutPins.chooseIcon(activity);
                return;
            }
            RuleData data = activity.buildRule();
            Intent action = new Intent(Intent.ACTION_ASSIST);
            if (button == 0) {
                // Only 0 starts the assistant; 1, or any value other than 0 and 2, pins.
                activity.startActivity(action);
            } else {
                ShortcutPins.pin(activity, data.text, activity.getString(R.string.shortcut_assist_label),
                        data.iconEntryName, action);
            }
        } catch (Exception ex) {
            AppLogger.getInstance().logError("addassistcl", ex);
        }
    }
}
