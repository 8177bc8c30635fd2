/*
 * Lists the installed apps that have a launcher entry so the user can pick one for a rule.
 * onResume scans the package manager on a background thread and swaps the finished list into the
 * apps field on the UI thread, where the adapter reads it. Icons load on a lazily created
 * single-thread executor and are cached by package name. Row tags keep late icons out of recycled
 * rows. Tapping an app stores its package on the rule, creating a rule if needed, saves it, opens
 * AddRuleActivity with its id and finishes this screen.
 */
package my.evlenor.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kapron.ap.evlenor.R;

import app.model.rule.Rule;
import app.snapshot.AdLoader;
import app.storage.DatabaseManager;
import app.support.SafeTracker;
import app.support.ScreenSizer;
import app.ui.touch.RecyclerItemTouchListener;
import app.usage.AppEntry;
import app.usage.DrawableCache;
import data.value.LongValueHolder;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppFilterActivity2 extends AppCompatActivity {

	public AppListAdapter adapter;

	/**
	 * Rule from the rule.id extra, or null until an app is tapped and a new one is made.
	 */
	public Rule rule;

	// Hold current app list
	public List<AppEntry> apps = new LinkedList<AppEntry>();
	public ScreenSizer displayHelper;
	public RecyclerView appsList;
	/**
	 * Written only by IconLoader on the UI thread and read in onBindViewHolder.
	 */
	public DrawableCache iconCache;
	/**
	 * Created on the first icon not found in the cache and shut down in onDestroy. With a single
	 * thread, icons load one at a time in the order they were requested.
	 */
	public ExecutorService executor;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SafeTracker errorReporter = MyEvleNorApp.errorReporter;
		try {
			// Check for intent params
			if (this.getIntent().getExtras() != null) {
				// Expect the rule id in the intent as extra
				final LongValueHolder ruleId = new Rule.RuleId(this.getIntent().getExtras().getLong("rule.id", Long.MAX_VALUE));
				// If there an extra in the intent then load it
				if (!ruleId.value.equals(Long.MAX_VALUE)) {
					rule = (Rule) DatabaseManager.getInstance(this).getStore().findById(ruleId);
				}
			}
			final AdLoader adLoader = MyEvleNorApp.createAdLoader(this);

			if (displayHelper == null) displayHelper = new ScreenSizer(this.getResources().getDisplayMetrics());
			displayHelper.getLargestDp(this);

			// Select the layout based on if we show add/mob banner
			final boolean useAdBanner = adLoader.canShowAds();
			setContentView(useAdBanner ? R.layout.activity_apps_filter_new_with_banner : R.layout.activity_apps_filter_new);

			Toolbar myToolbar = findViewById(R.id.toolbar);
			setSupportActionBar(myToolbar);
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setIcon(R.mipmap.ic_launcher_evlenor);
				actionBar.setDisplayShowHomeEnabled(true);
			}

			// Show the banner if it is applicable
			if (useAdBanner) {
				adLoader.loadBanner(this, "ca-app-pub-0000000000000000/0000000000");
			}

			try {
				// Create icon cache
				iconCache = new DrawableCache();
			} catch (Exception e) {
				MyEvleNorApp.errorReporter.logError(this, "init cache", true, e);
			}

			appsList = findViewById(R.id.appsListView);
			int orientation = getResources().getConfiguration().orientation;
			// Anything but portrait scrolls horizontally
			boolean landscape = (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation != Configuration.ORIENTATION_PORTRAIT);
			if (landscape) {
				LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
				appsList.setLayoutManager(llm);
			} else {
				LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
				appsList.setLayoutManager(llm);
			}

			// The adapter reads the apps field through the activity, so swapping that list and
			// notifying is enough to show new data.
			adapter = new AppListAdapter(this);
			appsList.setAdapter(adapter);
			appsList.addOnItemTouchListener(new RecyclerItemTouchListener(this, appsList, new RecyclerItemTouchListener.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					try {
						// The rule is saved before its rule.value.value goes into the intent for
						// the editor.
						if (rule == null) rule = new Rule();
						AppEntry entry = apps.get(position);
						// Replaces any earlier package list with only the tapped app.
						rule.packageNames = Arrays.asList( entry.appInfo.packageName );
						DatabaseManager.getInstance(AppFilterActivity2.this).getStore().save(rule);
						// Open edit rule activity
						Intent editRuleIntent = new Intent(AppFilterActivity2.this, AddRuleActivity.class);
						editRuleIntent.putExtra("rule.id", rule.value.value);
						startActivity(editRuleIntent);
						// finish takes this picker off the back stack, so going back from the
						// editor skips it.
						finish();
					} catch (Exception e) {
						MyEvleNorApp.errorReporter.logError(AppFilterActivity2.this, "click app", true, e);
					}

				}

				// Long presses do nothing on this screen.
				@Override
				public void onItemLongClick(View view, int position) {

				}
			}));
		} catch (Exception e) {
			errorReporter.logError(this, "app filter 2", true, e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The executor exists only after some icon had to be loaded, hence the null check.
		if (executor != null) executor.shutdown();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// A new thread on each resume keeps the package scan and label loading off the UI
			// thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final Context context = AppFilterActivity2.this;
						final List<AppEntry> apps = new LinkedList<AppEntry>();
						final PackageManager packageManager = context.getPackageManager();
						for (ApplicationInfo applicationInfo : packageManager.getInstalledApplications(0)) {
							if (applicationInfo.packageName == null) continue; // Skip unknown apps
							try {
								// An app whose label or launch intent lookup throws is dropped by
								// the catch below.
								CharSequence label = applicationInfo.loadLabel(packageManager);
								// Skip ourselves
								if ("com.kapron.ap.evlenor".equals(applicationInfo.packageName)) continue;
								// If the app doesnt have a declared package name skip it
								if (applicationInfo.packageName == null) continue; // Skip other
								// Skip android system apps, we can't control them anyways
								if (applicationInfo.packageName.startsWith("com.android")) continue;
								// If the package doesnt have an application for the home launcher then skip it
								Intent launchIntent = packageManager.getLaunchIntentForPackage(applicationInfo.packageName);
								// Only apps with a launcher entry are listed.
								if (launchIntent == null) continue;
								// Now we can show the app icon
								apps.add(new AppEntry(label.toString(), applicationInfo));
							} catch (Exception e) {
								// Apps that cannot be inspected are left out
							}
						}
						// The list is filled locally and swapped in with one assignment on the UI
						// thread, right before the adapter is notified.

						// Update UI
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									// getItemCount and onBindViewHolder read this field, so it is
									// replaced here, before the notify.
									AppFilterActivity2.this.apps = apps;
									// Show the list
									findViewById(R.id.loadingPanel).setVisibility(View.GONE);
									// Notify adapter
									if (appsList.getAdapter() != null) {
										// A full refresh, because the new list may differ at any
										// position.
										appsList.getAdapter().notifyDataSetChanged();
									}
								} catch (Exception e) {
									MyEvleNorApp.errorReporter.logError(AppFilterActivity2.this, "app gallery sync", true, e);
								}
							}
						});
					} catch (Exception e) {
						MyEvleNorApp.errorReporter.logError(AppFilterActivity2.this,	"load app gallery", true, e);
					}
				}
			}).start();
		} catch (Exception e) {
			MyEvleNorApp.errorReporter.logError(this, "app gallery resume", true, e);
		}
	}

	public class AppListAdapter extends RecyclerView.Adapter {

		public LayoutInflater inflater;

		public AppListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getItemCount() {
			// Reads the activity's current list, so the count follows each swap made in onResume.
			return apps.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			AppViewHolder appHolder = (AppViewHolder)holder;
			try {
				ImageView icon = appHolder.icon;
				AppEntry appEntry = apps.get(position);
				ApplicationInfo appInfo = appEntry.appInfo;

				appHolder.name.setText(appEntry.label);
				appHolder.packageName.setText(appInfo.packageName);
				String packageName = appInfo.packageName;
				Drawable cachedIcon = iconCache.get(packageName);
				// The row remembers its app, so a late load for an app it no longer shows is not drawn.
				icon.setTag(packageName);
				// On a cache miss the load is queued and the row is blanked at once, so a recycled
				// row does not show the previous app's icon while the new one loads.
				if (cachedIcon == null) {
					// No icon found,  need to load it
					if (executor == null) {
						executor = Executors.newSingleThreadExecutor();
					}
					executor.submit(new IconLoader(appInfo, icon));
					icon.setImageBitmap(null); // Remove the previous icon and load the new one
				} else {
					icon.setImageDrawable(cachedIcon);
				}
			} catch (Exception e) {
				MyEvleNorApp.errorReporter.logError(AppFilterActivity2.this, "view holder", true, e);
			}
		}

		/**
		 * Loads icon from package manager asynchronously
		 */
		public class IconLoader implements Runnable {
			public final ApplicationInfo appInfo;
			public final ImageView icon;

			public IconLoader(ApplicationInfo appInfo, ImageView icon) {
				this.appInfo = appInfo;
				this.icon = icon;
			}

			@Override
			public void run() {
				try {

					// Loaded on the executor thread; only the cache and view updates go back to
					// the UI thread.
					final Drawable drawable = appInfo.loadIcon(getPackageManager());
					// Update the cache and icon
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								iconCache.put(appInfo.packageName, drawable);
								// The tag check drops the icon if the row was rebound in the
								// meantime, e.g. a row scrolled from app A to app B keeps B's
								// icon. The cache still gets A, so A shows at once next time.
								if (appInfo.packageName.equals(icon.getTag())) icon.setImageDrawable(drawable);
							} catch (Exception e) {
								MyEvleNorApp.errorReporter.logError(AppFilterActivity2.this, "put appicon", true, e);
							}
						}
					});


				} catch (Exception e) {
					MyEvleNorApp.errorReporter.logError(AppFilterActivity2.this, "load appicon", true, e);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// attachToRoot is false because RecyclerView adds the row itself.
			View itemView = inflater.inflate(R.layout.apps_filter_table_row,parent, false);
			return new AppViewHolder(itemView);
		}

		/**
		 * Holds the three row views found once per inflate. Its onClick is empty; taps are handled
		 * by the RecyclerItemTouchListener.
		 */
		public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			public ImageView icon;
			public TextView name;
			public TextView packageName;

			public AppViewHolder(View view) {
				super(view);
				icon = view.findViewById(R.id.appIcon);
				name = view.findViewById(R.id.appName);
				packageName = view.findViewById(R.id.appPackageName);
			}

			@Override
			public void onClick(View v) {
			}
		}
	}

}
