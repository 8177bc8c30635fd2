/*
 * Maps the button index it was built with to one of four shortcut screens and starts that screen
 * from the shortcut add activity; a failure to start is logged.
 */
package o3;

import android.content.Intent;
import android.view.View;

import V0.AppLogger;

import my.evlenor.app.ShortcutAddActivity;
import my.evlenor.app.ShortcutAddAssistActivity;
import my.evlenor.app.ShortcutAddHttpActivity;
import my.evlenor.app.ShortcutAddPhoneCallActivity;
import my.evlenor.app.ShortcutAddWWWActivity;

/**
 * Opens the shortcut screen of a kind: 0 phone call, 1 notification (HTTP), 2 WWW, 3 assist.
 */
public class ShortcutAddClickListener implements View.OnClickListener {
    private final ShortcutAddActivity activity;
    private final int button;

    public ShortcutAddClickListener(ShortcutAddActivity activity, int button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        try {
            Class<?> screen;
            switch (button) {
                case 0:
                    screen = ShortcutAddPhoneCallActivity.class;
                    break;
                case 1:
                    screen = ShortcutAddHttpActivity.class;
                    break;
                case 2:
                    screen = ShortcutAddWWWActivity.class;
                    break;
                // Any index other than 0, 1 or 2, such as 3 or 7, opens the assist screen.
                default:
                    screen = ShortcutAddAssistActivity.class;
                    break;
            }
            // The add screen is not finished, so it stays under the chosen screen.
            activity.startActivity(new Intent(activity, screen));
        } catch (Exception ex) {
            AppLogger.getInstance().logError("addcl", ex);
        }
    }
}
