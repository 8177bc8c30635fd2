/*
 * Screen that asks for usage-access permission through a switch bound to UsagePermissionHelper, a
 * dialog shown at once when access is missing, and an apply button handled by
 * PermissionsClickListener. One lazily created helper is shared by the switch listener, the dialog
 * and the resume refresh. openMainActivity moves on to the home screen and closes this one.
 */
package my.evlenor.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.kapron.ap.evlenor.R;

import app.support.PermissionsClickListener;
import app.usage.PermissionSwitchListener;
import app.usage.UsagePermissionHelper;

public class PermissionsActivity extends AppCompatActivity {

	public UsagePermissionHelper permissionHelper;

	public static void openMainActivity(PermissionsActivity permissionsActivity) {
		Intent intent = new Intent(permissionsActivity, MainActivity.class);
		permissionsActivity.startActivity(intent);
		// Finishing removes this screen from the back stack, so Back from the main screen does not
		// return here.
		permissionsActivity.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.activity_permissions);
			Toolbar toolbar = findViewById(R.id.toolbar);
			this.setSupportActionBar(toolbar);
			ActionBar actionBar = this.getSupportActionBar();
			if (actionBar != null) {
				actionBar.setIcon(R.mipmap.ic_launcher_evlenor);
				actionBar.setDisplayShowHomeEnabled(true);
			}

			findViewById(R.id.applySettings).setOnClickListener(new PermissionsClickListener(this));

			findViewById(R.id.permissionsPanel).setVisibility(View.VISIBLE);
			SwitchCompat usageStatsPermission = findViewById(R.id.useUsageStatsPermission);
			usageStatsPermission.setOnCheckedChangeListener(new PermissionSwitchListener(getPermissionHelper(), this));
			// While access is missing, the dialog appears on every creation, including after a
			// rotation.
			if (!getPermissionHelper().hasUsageAccess(this)) {
				getPermissionHelper().showPermissionDialog(this);
			}
		} catch (Exception e) {
			MyEvleNorApp.errorReporter.logError(this, "error showing cookie consent", false, e);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the switch on every resume, including the first one after onCreate; unlike
		// onCreate, this call is not wrapped in a try.
		getPermissionHelper().updateSwitch(this);
	}

	public UsagePermissionHelper getPermissionHelper() {
		if (permissionHelper == null) {
			permissionHelper = new UsagePermissionHelper();
		}
		return permissionHelper;
	}


}
