/*
 * Lets the user set the widget's icon count and icon size with two seek bars, stores both in the
 * default SharedPreferences, and shows a usage-stats permission switch. Progress maps linearly to
 * values: count = progress + 2 and size = progress*10 + 30, and loadSettings applies the inverse
 * when restoring. Each user drag saves immediately. The apply button saves again, broadcasts a
 * layout-changed intent to CollectionWidgetProvider and closes the screen. When the options menu
 * is built, a background thread checks for placed widgets and, if there are none, shows a tooltip
 * reminder on the UI thread.
 */
package my.evlenor.app;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.kapron.ap.evlenor.R;

import app.support.SafeTracker;
import app.support.ScreenSizer;
import app.support.TooltipPopup;
import app.support.WidgetConfig;
import app.snapshot.AdLoader;
import app.usage.PermissionSwitchListener;
import app.usage.UsagePermissionHelper;

public class SettingsActivity extends AppCompatActivity  {

  public ScreenSizer displayHelper;

  /**
   * Reads both seek bars from the activity's views, so it only works after setContentView.
   * Example: size progress 4 gives 4*10+30 = 70, and count progress 4 gives 6. With a max of 13,
   * counts range 2 to 15 and sizes 30 to 160.
   */
  public static void saveSettings(SettingsActivity settingsActivity) {
    SeekBar seekBar = settingsActivity.findViewById(R.id.configIconSize);
    int iconSize = (seekBar.getProgress()*10)+30;

    seekBar = settingsActivity.findViewById(R.id.configIconNumber);
    int iconCount = seekBar.getProgress()+2;

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(settingsActivity);
    SharedPreferences.Editor edit = preferences.edit();
    edit.putInt("config_icon_count", iconCount);
    edit.putInt("config_icon_size", iconSize);
    // apply writes to disk asynchronously, but the in-memory preferences update at once, so
    // readers in the same process see the new values.
    edit.apply();
  }

  /**
   * Created on first use by getPermissionHelper and shared by onCreate and onResume.
   */
  public UsagePermissionHelper permissionHelper;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SafeTracker reporter = MyEvleNorApp.errorReporter;


    try {
      AdLoader adLoader = MyEvleNorApp.createAdLoader(this);

      if (displayHelper == null) {
        displayHelper = new ScreenSizer(getResources().getDisplayMetrics());
      }

      displayHelper.getLargestDp(SettingsActivity.this);
      boolean canShowAds = adLoader.canShowAds();

      int layoutId = canShowAds ? R.layout.activity_settings_with_banner: R.layout.activity_settings;
      setContentView(layoutId);

      Toolbar toolbar = findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setIcon(R.mipmap.ic_launcher_evlenor);
        actionBar.setDisplayShowHomeEnabled(true);
      }
      if (canShowAds) {
        MyEvleNorApp.createAdLoader(this).loadBanner(this, "ADMOB_SETTINGS_BANNER_UNIT_ID");
      }

      // Must come after setContentView, since it looks up the seek bars and their labels.
      loadSettings();

      findViewById(R.id.applySettings).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            saveSettings(SettingsActivity.this);
            // The explicit component limits this custom action to the app's own widget provider.
            Intent iUpdate = new Intent("my.evlenor.widget.layout.changed");
            iUpdate.setComponent(new ComponentName(SettingsActivity.this, CollectionWidgetProvider.class));
            sendBroadcast(iUpdate);
            finish();
          } catch (Exception e) {
            MyEvleNorApp.errorReporter.logError(SettingsActivity.this, "store settings", true, e);
          }
        }
      });

      findViewById(R.id.permissionsPanel).setVisibility(View.VISIBLE);

      // This local refers to the same lazily created instance as the field.
      UsagePermissionHelper permissionHelper = getPermissionHelper();
      if (permissionHelper == null) {
        throw null;
      }

      ((SwitchCompat) findViewById(R.id.useUsageStatsPermission)).setOnCheckedChangeListener(new PermissionSwitchListener(permissionHelper, this));
    } catch (Exception e) {
      reporter.logError(this, "sms settings activity on create", true, e);
    }
  }


  /**
   * Anchors the tooltip to the menu item's view. If the menu is not laid out yet, the lookup
   * returns null and nothing is shown.
   */
  public static void showWidgetReminder(SettingsActivity settingsActivity) {
    try {

      View anchorView = settingsActivity.findViewById(R.id.menu_apps_info);
      if (anchorView != null) {
        String infoString = settingsActivity.getString(R.string.app_widget_instructions);

        TooltipPopup popupWindow = new TooltipPopup(settingsActivity, infoString);
        popupWindow.show(anchorView);
      }
    } catch (Exception e) {
      MyEvleNorApp.errorReporter.logError(settingsActivity, "widget reminder", false, e);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    try {
      getMenuInflater().inflate(R.menu.menu_support, menu);

      // getAppWidgetIds runs off the main thread. Showing the popup is posted back with
      // runOnUiThread because views may only be touched on the UI thread.
      new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            boolean hasWidget = false;
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(SettingsActivity.this);

            int ids[] = widgetManager.getAppWidgetIds(new ComponentName(SettingsActivity.this, CollectionWidgetProvider.class));
            // A null or empty id array means no instance of this widget has been placed.
            if (ids != null && ids.length > 0) {
              hasWidget = true;
            }
            if (!hasWidget) {
              SettingsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  SettingsActivity.showWidgetReminder(SettingsActivity.this);
                }
              });
            }
          } catch (Exception e) {
            MyEvleNorApp.errorReporter.logError(SettingsActivity.this, "tooltip check", true, e);
          }
        }
      }).start();

    } catch (Exception e) {
      MyEvleNorApp.errorReporter.logError(SettingsActivity.this, "not able to init g+ ", false, e);
    }

    // Returning true makes the inflated menu visible.
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    final int itemId = item.getItemId();
    // This item opens CustomerSupportActivity; returning true marks the selection as handled.
    if (itemId == R.id.menu_apps_info) {
      try {
        Intent intent = new Intent(SettingsActivity.this, CustomerSupportActivity.class);
        SettingsActivity.this.startActivity(intent);
      } catch (Exception e) {
        MyEvleNorApp.errorReporter.logError(this, "showing customer support info", false, e);
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    try {
      super.onPause();
    } catch (Exception e) {
      MyEvleNorApp.errorReporter.logError(this, "storing settings", true, e);
    }
  }


  @Override
  public void onResume() {
    try {
      super.onResume();
      // The switch is refreshed on every resume so that changes made while the activity was paused
      // show up.
      getPermissionHelper().updateSwitch(this);
    } catch (Exception e) {
      MyEvleNorApp.errorReporter.logError(this, "resuming settings activity", true, e);
    }
  }

  public UsagePermissionHelper getPermissionHelper() {
    if (permissionHelper == null) {
      permissionHelper = new UsagePermissionHelper();
    }
    return permissionHelper;
  }

  public final void loadSettings() {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    WidgetConfig config = new WidgetConfig();
    // Defaults of 6 icons and size 70 apply when nothing is saved yet, which corresponds to
    // progress 4 on both bars.
    config.iconCount = preferences.getInt("config_icon_count", 6);
    config.iconSize = preferences.getInt("config_icon_size", 70);

    SeekBar seekBar = findViewById(R.id.configIconNumber);
    // A max of 13 with the +2 offset allows 2 to 15 icons.
    seekBar.setMax(13);
    seekBar.setProgress(config.iconCount - 2);
    seekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label and save; programmatic progress changes are ignored.
        if (fromUser) {
          ((TextView) findViewById(R.id.configIconNumberValue)).setText(getString(R.string.config_widget_icon_count, progress + 2));
          saveSettings(SettingsActivity.this);
        }
      }

      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });


    seekBar = findViewById(R.id.configIconSize);
    seekBar.setMax(13);
    // Integer division truncates a stored size, e.g. 75 becomes progress 4, which reads back as
    // 70.
    seekBar.setProgress((config.iconSize-30)/10);

    seekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          ((TextView) findViewById(R.id.configIconSizeValue)).setText(getString(R.string.config_widget_icon_size, (progress*10)+30));
          saveSettings(SettingsActivity.this);
        }
      }

      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });

    // Labels are filled from the stored values here because the listeners only update them after a
    // user drag.
    String s = String.format(getString(R.string.config_widget_icon_size), config.iconSize);
    ((TextView) findViewById(R.id.configIconSizeValue)).setText(s);
    ((TextView) findViewById(R.id.configIconNumberValue)).setText(getString(R.string.config_widget_icon_count, config.iconCount));
  }


}
