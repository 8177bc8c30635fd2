/*
 * Checks for and requests the usage stats grant. hasUsageAccess asks AppOpsManager whether the
 * usage stats operation is allowed for this process's uid and package, and updateSwitch copies
 * that answer into the layout's switch. showPermissionDialog explains the need and, on OK, calls
 * openUsageAccessSettings, which opens the system usage access screen. Failures are logged through
 * MyEvleNorApp.errorReporter instead of being thrown.
 */
package app.usage;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.kapron.ap.evlenor.R;

import my.evlenor.app.MyEvleNorApp;

public class UsagePermissionHelper {
    /**
     * Static, with the helper passed as owner, which is not read. A failure to start the activity,
     * such as no screen handling the action, is logged and ignored.
     */
    public static void openUsageAccessSettings(UsagePermissionHelper owner, Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
            MyEvleNorApp.errorReporter.logError(context, "usage stats page", true, e);
        }
    }

    public boolean hasUsageAccess(Context context) {
        boolean result = false;
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOps != null) {
                // checkOpNoThrow returns a mode rather than throwing; only MODE_ALLOWED gives
                // true, while any other mode, a missing service or any exception leaves false.
                int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
                result = (mode == AppOpsManager.MODE_ALLOWED);
            }
        } catch (Exception e) {
            MyEvleNorApp.errorReporter.logError(context, "check usage perm", true, e);
        }
        return result;
    }

    public void updateSwitch(Activity activity) {
        try {
            // If the layout has no such switch, setChecked on the null view throws, and the
            // exception is caught and logged.
            SwitchCompat permissionSwitch = activity.findViewById(R.id.useUsageStatsPermission);
            permissionSwitch.setChecked(hasUsageAccess(activity));
        } catch (Exception e) {
            MyEvleNorApp.errorReporter.logError(activity, "permswitch", true, e);
        }
    }

    public void showPermissionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.permissions_usagestats_permission_title);
        builder.setMessage(R.string.permissions_usagestats_permission_rationale);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                openUsageAccessSettings(UsagePermissionHelper.this, context);
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dlg = builder.create();
        dlg.show();
    }
}
