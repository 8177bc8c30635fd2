package app.support;

import android.view.View;

import my.evlenor.app.MyEvleNorApp;
import my.evlenor.app.PermissionsActivity;

/**
 * Click handler on the permissions screen that moves on to the main activity through
 * PermissionsActivity.openMainActivity. It logs any failure instead of letting it reach the click
 * dispatch.
 */
public class PermissionsClickListener implements View.OnClickListener {

    public final PermissionsActivity activity;

    public PermissionsClickListener(PermissionsActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            PermissionsActivity.openMainActivity(activity);
        } catch (Exception e) {
            MyEvleNorApp.errorReporter.logError(activity, "permissions set", true, e);
        }
    }
}
