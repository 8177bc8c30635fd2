/*
 * Home screen showing a grid of app shortcuts that SnapshotCollector picks for the current
 * settings, plus a panel of icons for the context conditions in those settings. onCreate creates
 * the collector once, fills the grid synchronously, wires the settings, rules and support buttons,
 * starts ad initialisation on a thread and registers the collector's fences. The collector's
 * widget helper routes update requests to startRefreshThread, which runs PackagesLoader on a new
 * thread. refreshShortcuts redraws the grid from a given list, and onResume asks collectors to
 * take a snapshot when idle.
 */
package my.evlenor.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.DetectedActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kapron.ap.evlenor.R;

import app.support.AdmobInitTask;
import app.support.LaunchClickListener;
import app.support.PackagesLoader;
import app.snapshot.SnapshotCollector;
import app.model.rule.AppTarget;
import app.model.rule.RuleRequest;
import app.usage.WidgetHelper;

import java.util.List;

public class MainActivity extends AppCompatActivity {
	public FloatingActionButton appInfoButton;
	public boolean landscape = false;
	public FloatingActionButton rulesButton;

	public FloatingActionButton settingsButton;

	public SnapshotCollector snapshotCollector;

	/**
	 * Adds nothing when show is false. Layout parameters follow the panel type: a LinearLayout
	 * gets wrap-content with 2 px margins, and a GridLayout is set to 4 rows with 2 px margins.
	 * Any other ViewGroup gets default parameters from addView.
	 */
	public final void addContextIcon(ViewGroup contextPanel, int icon, boolean show) {
		if (show) {
			ImageButton image = new ImageButton(this);
			image.setImageResource(icon);
			image.setBackgroundColor(getResources().getColor(R.color.green_500));
			if (contextPanel instanceof LinearLayout) {
				LinearLayout.LayoutParams layoutParams =
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(2, 2, 2, 2);
				image.setLayoutParams(layoutParams);
			} else if (contextPanel instanceof GridLayout) {
				((GridLayout) contextPanel).setRowCount(4);
				GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
				layoutParams.setMargins(2, 2, 2, 2);
				image.setLayoutParams(layoutParams);
			}
			contextPanel.addView(image);
		}
	}

	public final void showAppShortcuts(Context context, List<AppTarget> apps) {
		// A null list leaves the grid and its loading indicator as they are.
		if (apps == null) {
			return;
		}
		try {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Both sizes are converted from dp to pixels and truncated. At density 2.0 this gives
			// 128 px icons with 5 px padding; at density 3.0 the padding of 7.5 becomes 7 px.
			int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64f, dm);
			int iconPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm);
			PackageManager packageManager = context.getPackageManager();
			GridLayout gridLayout = findViewById(R.id.appShortcuts);
			gridLayout.setVisibility(View.VISIBLE);

			// Removing icons
			gridLayout.removeAllViews();

			// The loading indicator is hidden only once a non-null list arrives.
			findViewById(R.id.appShortcutsLoading).setVisibility(View.GONE);

			for (AppTarget target : apps) {
				// A failing app is logged and skipped so the rest of the grid still fills.
				try {
					ImageView imageView = new ImageView(this);
					imageView.setImageDrawable(target.icon);
					imageView.setLayoutParams(new ViewGroup.LayoutParams(iconSize, iconSize));
					imageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					gridLayout.addView(imageView);
					// Each icon launches its own target through LaunchClickListener.
					imageView.setOnClickListener(new LaunchClickListener(this, packageManager, target));
				} catch (Exception e) {
					MyEvleNorApp.errorReporter.logError(this, "load app icon " + target, true, e);
				}
			}
			// The context panel is redrawn after every grid refresh, so both reflect the same
			// settings.
			updateContextIcons();
		} catch (Exception e) {
			MyEvleNorApp.errorReporter.logError(this, "populating apps", true, e);
		}
	}

	public final void updateContextIcons() {
		RuleRequest request = MyEvleNorApp.getSettingsStore().getSettings();
		// Clearing first keeps repeated calls from stacking duplicate icons.
		ViewGroup contextPanel = findViewById(R.id.currentContext);
		contextPanel.removeAllViews();
		// Each activity icon is shown only when the stored activity equals its DetectedActivity
		// constant; a null activity shows none of them.
		addContextIcon(contextPanel, R.drawable.ic_bike_24dp,
			request.conditions.activity != null && request.conditions.activity.equals(DetectedActivity.ON_BICYCLE));
		addContextIcon(contextPanel, R.drawable.ic_run_24dp,
			request.conditions.activity != null && request.conditions.activity.equals(DetectedActivity.RUNNING));
		addContextIcon(contextPanel, R.drawable.ic_still_24dp,
			request.conditions.activity != null && request.conditions.activity.equals(DetectedActivity.STILL));
		addContextIcon(contextPanel, R.drawable.ic_car_24dp,
			request.conditions.activity != null && request.conditions.activity.equals(DetectedActivity.IN_VEHICLE));
		addContextIcon(contextPanel, R.drawable.ic_walk_24dp,
			request.conditions.activity != null && request.conditions.activity.equals(DetectedActivity.WALKING));
		// WALKING and ON_FOOT use the same walking icon.
		addContextIcon(contextPanel, R.drawable.ic_walk_24dp,
			request.conditions.activity != null && request.conditions.activity.equals(DetectedActivity.ON_FOOT));
		// Boolean.TRUE.equals treats a null condition as unset, so no icon is added for it.
		addContextIcon(contextPanel, R.drawable.ic_headphones_24dp, Boolean.TRUE.equals(request.conditions.headphones));
		addContextIcon(contextPanel, R.drawable.ic_3g24dp, Boolean.TRUE.equals(request.conditions.online3G));
		addContextIcon(contextPanel, R.drawable.ic_4g24dp, Boolean.TRUE.equals(request.conditions.online4G));
		addContextIcon(contextPanel, R.drawable.ic_wifi_24dp, Boolean.TRUE.equals(request.conditions.onWiFi));
		// The time icon is always shown.
		addContextIcon(contextPanel, R.drawable.ic_time_24dp, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.activity_main);
			try {
				// If the orientation cannot be read, the screen is treated as landscape.
				landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			} catch (Exception e) {
				MyEvleNorApp.errorReporter.logError(this, "is land", true, e);
				landscape = true;
			}

			// The collector is created once per activity instance. Its helper reports widgets as
			// unsupported and turns widget update requests into a background reload of this
			// screen's shortcuts.
			if (snapshotCollector == null) {
				WidgetHelper widgetHelper = new WidgetHelper() {
					@Override
					public boolean isSupported() {
						return false;
					}

					@Override
					public void sendWidgetUpdate(Context context) {
						startRefreshThread(MainActivity.this, context);
					}
				};
				snapshotCollector = new SnapshotCollector(getApplicationContext(), MyEvleNorApp.errorReporter, widgetHelper);
			}

			// Collection holds the activity's lock, and startRefreshThread locks the same object.
			// A refresh requested from another thread therefore waits until this first grid is
			// drawn before starting its loader. The lock is reentrant, so a request from this same
			// thread does not block.
			synchronized (this) {
				try {
					RuleRequest request = MyEvleNorApp.getSettingsStore().getSettings();
					// Landscape asks for 15 apps and portrait for 16.
					int count = landscape ? 15 : 16;
					List<AppTarget> apps = snapshotCollector.collectApps(this, request, count, false);
					showAppShortcuts(this, apps);
				} catch (Exception e) {
					MyEvleNorApp.errorReporter.logError(this, "append packages", true, e);
				}
			}

			// The collection block above catches its own errors, so a failure there still lets the
			// buttons below be wired.
			settingsButton = findViewById(R.id.settingsButton);
			rulesButton = findViewById(R.id.rulesButton);
			appInfoButton = findViewById(R.id.appInfoButton);

			settingsButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
					startActivity(intent);
				}
			});

			rulesButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, RulesActivity.class);
					startActivity(intent);
				}
			});
			appInfoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity.this, CustomerSupportActivity.class);
					startActivity(intent);
				}
			});

			(new Thread(new AdmobInitTask(this))).start();

			// Enable listeners
			snapshotCollector.registerFences();
		} catch (Exception e) {
			// Any failure in the setup above is logged, and the steps after it are skipped,
			// including fence registration.
			MyEvleNorApp.errorReporter.logError(this, "Creating main activity", true, e);
		}
		try {
			// Runs outside the main try, so the tracker exists even if setup failed.
			MyEvleNorApp.getAnalyticsTracker();
		} catch (Exception e) {
			Log.e("MYCONTEXTL", e.getMessage(), e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// The collector is null if onCreate failed before creating it.
			if (snapshotCollector != null) {
				// Two collectors are asked to snapshot. One is created in onCreate, with a helper
				// that triggers shortcut reloads; the other is new on each resume and has a
				// default WidgetHelper.
				snapshotCollector.startSnapshotIfIdle();
			}
			(new SnapshotCollector(this, MyEvleNorApp.errorReporter, new WidgetHelper())).startSnapshotIfIdle();
		} catch (Exception e) {
			MyEvleNorApp.errorReporter.logError(this, "resume main", true, e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public static void startRefreshThread(final MainActivity main, final Context context) {
		synchronized (main) {
			// The lock is held only while the thread is started, not while PackagesLoader runs.
			Thread t = new Thread(new PackagesLoader(main, context));
			t.start();
		}
	}

	public static void refreshShortcuts(final MainActivity main, final Context context, final List<AppTarget> apps) {
		// Redraws both the grid and the context panel; because this changes views, callers must be
		// on the main thread.
		main.showAppShortcuts(context, apps);
	}
}
