/*
 * Edits one rule. It loads the rule named by the "rule.id" intent extra, or starts a new one, and
 * then shows the rule's time range, context conditions and app in the widgets. Clicks and time
 * picks write straight into the shared rule field and then redraw the toggles, so the rule object
 * is the one state the views reflect. onPause saves the rule to the store and bumps and saves an
 * engagement counter. onCreate and onResume both rebuild the widget values and listeners from the
 * rule.
 */
package my.evlenor.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import android.text.TextUtils;

import com.google.android.gms.location.DetectedActivity;
import com.kapron.ap.evlenor.R;

import app.model.rule.Rule;
import app.snapshot.AdLoader;
import app.snapshot.EngagementStats;
import app.snapshot.SnapshotCollector;
import app.storage.DatabaseManager;
import app.support.ScreenSizer;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormat;
import app.ui.touch.TimePickerController;
import app.usage.WidgetHelper;
import data.value.LongValueHolder;

public class AddRuleActivity extends AppCompatActivity {

	/**
	 * Rule being edited; each listener reads and writes this object, and onPause saves it.
	 */
	public Rule rule;

	public ScreenSizer displayHelper;
	public SnapshotCollector snapshotCollector;
	/**
	 * One HH:mm pattern both prints rule times into the text views and parses them back, e.g.
	 * "07:05" and LocalTime(7, 5).
	 */
	public DateTimeFormatter timeFormatter;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final AdLoader adLoader = MyEvleNorApp.createAdLoader(this);

		// Created only when not already set, so a helper assigned before onCreate is kept.
		if (displayHelper == null) displayHelper = new ScreenSizer(this.getResources().getDisplayMetrics());
		displayHelper.getLargestDp(this);

		// Select the layout based on if we show add/mob banner
		final boolean useAdBanner = adLoader.canShowAds();
		// The banner layout is picked only when ads can be shown, and the banner is loaded below
		// only in that same case, so both choices follow useAdBanner.
		setContentView(useAdBanner ? R.layout.activity_edit_rule_with_banner : R.layout.activity_edit_rule);

		final Toolbar myToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(myToolbar);
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setIcon(R.mipmap.ic_launcher_evlenor);
			actionBar.setDisplayShowHomeEnabled(true);
		}

		// Show the banner if it is applicable
		if (useAdBanner) {
			MyEvleNorApp.createAdLoader(this).loadBanner(this, "ca-app-pub-0000000000000000/0000000000");
		}

		// Must be set before setupTimeRange, which prints and parses with it.
		timeFormatter = DateTimeFormat.forPattern("HH:mm");
		try {
			// getLong falls back to Long.MAX_VALUE, so an extra of another type also counts as no
			// id.
			if (getIntent().hasExtra("rule.id")) {
				// Expect the rule id in the intent as extra
				final LongValueHolder ruleId = new Rule.RuleId(this.getIntent().getExtras().getLong("rule.id", Long.MAX_VALUE));
				// If there an extra in the intent then load it
				if (!ruleId.value.equals(Long.MAX_VALUE)) {
					// An id of Long.MAX_VALUE is taken for no id, so it causes no load.
					rule = (Rule) DatabaseManager.getInstance(this).getStore().findById(ruleId);
				}
			} else {
				// A fresh rule is created when the intent carries no rule id.
				rule = new Rule();
			}

			// Setup time range
			setupTimeRange();
			// Listener events
			setupClickListeners();

			// Update context
			updateContextToggles();
			// Set up the widgets and their values
			loadAppInfo();

			// Looked up before the collector is built so the listener can be handed this panel.
			final View errorPanel = this.findViewById(R.id.playServicesErrorPanel);

			// Initialize context
			if (snapshotCollector == null) {
				// Built only once per activity instance; the listener is attached only on that
				// first build.
				snapshotCollector = new SnapshotCollector(getApplicationContext(), MyEvleNorApp.errorReporter, new WidgetHelper());
				// Register listener
				snapshotCollector.listener = new PlayServicesListener(errorPanel, this);
			}
		} catch (Exception e) {
			// Any failure during setup is logged rather than rethrown, so the screen still opens
			// with whatever was set up before the failure.
			MyEvleNorApp.errorReporter.logError(this, "settings activity on create", true, e);
		}

		// The analytics tracker has to be available
		if (MyEvleNorApp.getAnalyticsTracker() == null) {
			// Thrown after the try block, so the logger above does not catch it and onCreate ends
			// with this exception.
			throw new NullPointerException();
		}
	}

	/**
	 * Saves the rule each time the screen leaves the foreground, so edits are kept without a save
	 * button. The engagement counter is raised in memory and then written under its key, e.g. a
	 * count of 4 becomes 5 and 5 is saved.
	 */
	@Override
	public void onPause() {
		try {
			// Save
			DatabaseManager.getInstance(this).getStore().save(rule);
			// Save usage stats
			final EngagementStats instance = EngagementStats.getInstance(this);
			final long uses = ++instance.addRuleCount;
			instance.saveValue(this, uses, "evlenor.user.engagement.addrule.11112");
		} catch (Exception e) {
			MyEvleNorApp.errorReporter.logError(this, "applyrule", true, e);
		}
		// super.onPause runs after the save even when saving fails, since the catch only logs.
		super.onPause();
	}

	/**
	 * Rebuilds the widget values and listeners from the rule on each resume. Each setter keeps a
	 * single listener, so the listeners are replaced, not stacked.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			// Set up the widgets and their values
			setupTimeRange();
			// Setup up button listeners
			setupClickListeners();
			// Apps
			loadAppInfo();
			// Context
			updateContextToggles();
		} catch (Exception e) {
			MyEvleNorApp.errorReporter.logError(this, "resuming settings activity", true, e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Shows the error panel of this screen when Play Services cannot connect.
	 */
	public static class PlayServicesListener implements SnapshotCollector.Listener {
		public final View view;
		public final AddRuleActivity activity;

		/**
		 * Keeps the error panel and the owning activity that onCreate passes in.
		 */
		public PlayServicesListener(View view, AddRuleActivity activity) {
			this.view = view;
			this.activity = activity;
		}
	}

	/**
	 * Redraws the toggle backgrounds from the rule; every click listener calls it after changing
	 * the rule.
	 */
	public final void refreshContext() {
		updateContextToggles();
	}

	/**
	 * Shows the rule's packages in one shared image view and one shared text view, so with several
	 * packages the last one that loads is the one left on screen. A package that cannot be found
	 * is logged and skipped, which leaves the previous icon and label in place.
	 */
	public void loadAppInfo() {
		// Show known package icons
		if (rule.packageNames != null) {
			final ImageView appPackageImage = findViewById(R.id.appPackageIcon);
			final TextView appPackageText = findViewById(R.id.appPackageName);
			for (final String packageName : rule.packageNames) {
				try {
					final PackageManager packageManager = getPackageManager();
					final Drawable icon = packageManager.getApplicationIcon(packageName);
					appPackageImage.setImageDrawable(icon);
					final ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
					// The label is set only when an icon came back, so the icon and label shown
					// belong to the same package.
					if (icon != null) {
						final CharSequence label = packageManager.getApplicationLabel(info);
						if (label != null) {
							appPackageText.setText(label);
						}
					}
				} catch (Exception e) {
					MyEvleNorApp.errorReporter.logError(this, "load app icon " + packageName, true, e);
				}
			}
		}
	}

	/**
	 * At most one activity toggle turns green, because rule.activity holds a single
	 * DetectedActivity constant. The four condition toggles light only for exactly TRUE, so null
	 * and FALSE both show as off.
	 */
	public void updateContextToggles() {
		setToggleBackground(findViewById(R.id.context_bike), rule.activity != null && rule.activity.equals(DetectedActivity.ON_BICYCLE));
		setToggleBackground(findViewById(R.id.context_running), rule.activity != null && rule.activity.equals(DetectedActivity.RUNNING));
		setToggleBackground(findViewById(R.id.context_still), rule.activity != null && rule.activity.equals(DetectedActivity.STILL));
		setToggleBackground(findViewById(R.id.context_vehicle), rule.activity != null && rule.activity.equals(DetectedActivity.IN_VEHICLE));
		setToggleBackground(findViewById(R.id.context_walking), rule.activity != null && rule.activity.equals(DetectedActivity.WALKING));
		setToggleBackground(findViewById(R.id.context_headphones), Boolean.TRUE.equals(rule.headphones));
		setToggleBackground(findViewById(R.id.context_online3G), Boolean.TRUE.equals(rule.online3G));
		setToggleBackground(findViewById(R.id.context_online4G), Boolean.TRUE.equals(rule.online4G));
		setToggleBackground(findViewById(R.id.context_wifi), Boolean.TRUE.equals(rule.onWiFi));
	}

	/**
	 * Fills the from and to views from the rule and wires the check box and the two time buttons.
	 * The box is ticked only when both ends are set, e.g. from 08:00 with no to time leaves it
	 * unticked.
	 */
	public final void setupTimeRange() {
		final TextView fromView = findViewById(R.id.configActivationTimeRangeFromView);
		if (rule.fromTime != null) {
			fromView.setText(timeFormatter.print(rule.fromTime));
		}
		ImageButton timeFrom = findViewById(R.id.configActivationTimeRangeFromButton);

		final TextView toView = findViewById(R.id.configActivationTimeRangeToView);
		if (rule.toTime != null) {
			toView.setText(timeFormatter.print(rule.toTime));
		}
		ImageButton timeTo = findViewById(R.id.configActivationTimeRangeToButton);

		final CheckBox activationCheckBox = findViewById(R.id.configActivationTime);
		activationCheckBox.setChecked(rule.toTime != null && rule.fromTime != null);
		activationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				try {
					// Unticking clears both ends, so the rule has no time range. Ticking reads
					// back whatever the text views show, so an end is restored only if a time is
					// printed there.
					if (!isChecked) {
						rule.toTime = null;
						rule.fromTime = null;
					} else {
						// Apply current time fields
						String fromText = fromView.getText().toString();
						// An empty view leaves that end of the rule as it is, since an empty
						// string is never parsed.
						if (!TextUtils.isEmpty(fromText)) {
							rule.fromTime = timeFormatter.parseLocalTime(fromText);
						}
						String toText = toView.getText().toString();
						if (!TextUtils.isEmpty(toText)) {
							rule.toTime = timeFormatter.parseLocalTime(toText);
						}
					}
				} catch (Exception e) {
					MyEvleNorApp.errorReporter.logError(AddRuleActivity.this, "reseting time ", true, e);
				}
			}
		});

		// super.onTimeSet runs first with the to view and formatter. Then the pick is copied into
		// the rule, and the box is re-ticked only when both ends exist.
		timeTo.setOnClickListener(new TimePickerController(toView, AddRuleActivity.this, timeFormatter) {

			@Override
			public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
				try {
					super.onTimeSet(view, hourOfDay, minute);
					// e.g. a pick of 18 and 30 stores LocalTime 18:30, and the box ticks only if
					// fromTime is already set.
					rule.toTime = new LocalTime(hourOfDay, minute);
					activationCheckBox.setChecked(rule.toTime != null && rule.fromTime != null);
				} catch (Exception e) {
					MyEvleNorApp.errorReporter.logError(AddRuleActivity.this, "set to time ", true, e);
				}
			}
		});

		// Same flow as the to button, for the start of the range.
		timeFrom.setOnClickListener(new TimePickerController(fromView, AddRuleActivity.this, timeFormatter) {

			@Override
			public void onTimeSet(final TimePicker timePicker, final int hourOfDay, final int minute) {
				try {
					super.onTimeSet(timePicker, hourOfDay, minute);
					rule.fromTime = new LocalTime(hourOfDay, minute);
					activationCheckBox.setChecked(rule.toTime != null && rule.fromTime != null);
				} catch (Exception e) {
					MyEvleNorApp.errorReporter.logError(AddRuleActivity.this, "set from time ", true, e);
				}
			}
		});
	}

	// Set the corresponding background styles
	@SuppressWarnings("deprecation")
	public final void setToggleBackground(final View view, final boolean enabled) {
		// The green drawable marks an active condition and the blue one an inactive condition.
		view.setBackgroundDrawable(getResources().getDrawable(enabled ? R.drawable.green_alpha_small_p : R.drawable.blue_alpha_small_p));
	}

	/**
	 * Each context button toggles one condition and then redraws all toggles. The boolean
	 * conditions switch between TRUE and null. The five activity buttons share one field, so
	 * picking Running while Bike is set replaces it, and picking the active one again clears it.
	 */
	public void setupClickListeners() {
		// Headphones
		findViewById(R.id.context_headphones).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// e.g. null becomes TRUE and TRUE becomes null; a stored FALSE also becomes TRUE.
				rule.headphones = (rule.headphones != null && rule.headphones) ? null : Boolean.TRUE;
				refreshContext();
			}
		});

		// 3G
		findViewById(R.id.context_online3G).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				rule.online3G = (rule.online3G != null && rule.online3G) ? null : Boolean.TRUE;
				refreshContext();
			}
		});

		// 4G
		findViewById(R.id.context_online4G).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				rule.online4G = (rule.online4G != null && rule.online4G) ? null : Boolean.TRUE;
				refreshContext();
			}
		});

		// WiFi
		findViewById(R.id.context_wifi).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				rule.onWiFi = (rule.onWiFi != null && rule.onWiFi) ? null : Boolean.TRUE;
				refreshContext();
			}
		});

		// Bike
		findViewById(R.id.context_bike).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				rule.activity = rule.activity != null && rule.activity.equals(DetectedActivity.ON_BICYCLE) ? null : DetectedActivity.ON_BICYCLE;
				refreshContext();
			}
		});

		// Running
		findViewById(R.id.context_running).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				rule.activity = rule.activity != null && rule.activity.equals(DetectedActivity.RUNNING) ? null : DetectedActivity.RUNNING;
				refreshContext();
			}
		});

		// Sitting
		findViewById(R.id.context_still).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				rule.activity = rule.activity != null && rule.activity.equals(DetectedActivity.STILL) ? null : DetectedActivity.STILL;
				refreshContext();
			}
		});

		// Vehicle
		findViewById(R.id.context_vehicle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				rule.activity = rule.activity != null && rule.activity.equals(DetectedActivity.IN_VEHICLE) ? null : DetectedActivity.IN_VEHICLE;
				refreshContext();
			}
		});

		// Walking
		findViewById(R.id.context_walking).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				rule.activity = rule.activity != null && rule.activity.equals(DetectedActivity.WALKING) ? null : DetectedActivity.WALKING;
				refreshContext();
			}
		});
	}

}
