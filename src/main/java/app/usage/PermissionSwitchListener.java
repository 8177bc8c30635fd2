/*
 * Reacts to a switch toggle by opening the usage access settings screen whenever the new checked
 * state disagrees with whether usage access is currently granted; a toggle that already matches
 * the real grant does nothing.
 */
package app.usage;

import android.app.Activity;
import android.widget.CompoundButton;

public class PermissionSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Activity activity;
    public final UsagePermissionHelper owner;

    public PermissionSwitchListener(UsagePermissionHelper owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The switch is left as the user set it; UsagePermissionHelper.updateSwitch is what brings
        // it back in line with the real grant.
        if (isChecked && !owner.hasUsageAccess(activity)) {
            UsagePermissionHelper.openUsageAccessSettings(owner, activity);
        } else  if (!isChecked && owner.hasUsageAccess(activity)) {
            UsagePermissionHelper.openUsageAccessSettings(owner, activity);
        }
    }
}
