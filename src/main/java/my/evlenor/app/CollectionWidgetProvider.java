/*
 * Drives a home-screen list widget. Every refresh path ends in updateWidget: system update
 * broadcasts, a custom layout-changed broadcast, option changes and first enable. updateWidget
 * picks a layout from the saved icon size, binds the list to CollectionWidgetService and installs
 * a click template that launches ProxyActivity. After rebuilding views, the broadcast and options
 * paths also tell the manager the list data changed, so the factory reloads its rows. Enabling the
 * first widget schedules a periodic WidgetUpdateWorker under a tag, and disabling the last widget
 * cancels it.
 */
package my.evlenor.app;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import androidx.core.app.TaskStackBuilder;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.impl.WorkManagerImpl;

import com.kapron.ap.evlenor.R;

import java.util.concurrent.TimeUnit;

import my.evlenor.app.system.WidgetUpdateWorker;

public class CollectionWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		try {
			// Each id is rebuilt on its own, and updateWidget catches its own exceptions, so one
			// failing widget does not stop the rest.
			for (int appWidgetId : appWidgetIds) {
				updateWidget(context, appWidgetManager, appWidgetId);
			}
			super.onUpdate(context, appWidgetManager, appWidgetIds);
		} catch (Exception e) {
			MyEvleNorApp.errorReporter.logError(context, "on update widget", true, e);
		}
	}

	public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		try {
			String packageName = context.getPackageName();
			int iconSize = 70;
			int iconCount = 6;
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			// Values saved in default shared preferences override the defaults of 70 and 6.
			iconCount = pref.getInt("config_icon_count", iconCount);
			iconSize = pref.getInt("config_icon_size", iconSize);
			int layoutId;
			// Only exact multiples of ten from 30 to 160 have a dedicated layout. Any other stored
			// size, for example 75, falls through to the generic collection_widget layout.
			switch (iconSize) {
			case 30:
				layoutId = R.layout.collection_widget_30;
				break;
			case 40:
				layoutId = R.layout.collection_widget_40;
				break;
			case 50:
				layoutId = R.layout.collection_widget_50;
				break;
			case 60:
				layoutId = R.layout.collection_widget_60;
				break;
			case 70:
				layoutId = R.layout.collection_widget_70;
				break;
			case 80:
				layoutId = R.layout.collection_widget_80;
				break;
			case 90:
				layoutId = R.layout.collection_widget_90;
				break;
			case 100:
				layoutId = R.layout.collection_widget_100;
				break;
			case 110:
				layoutId = R.layout.collection_widget_110;
				break;
			case 120:
				layoutId = R.layout.collection_widget_120;
				break;
			case 130:
				layoutId = R.layout.collection_widget_130;
				break;
			case 140:
				layoutId = R.layout.collection_widget_140;
				break;
			case 150:
				layoutId = R.layout.collection_widget_150;
				break;
			case 160:
				layoutId = R.layout.collection_widget_160;
				break;
			default:
				layoutId = R.layout.collection_widget;
				break;
			}
			RemoteViews remoteView = new RemoteViews(packageName, layoutId);
			// The list rows come from CollectionWidgetService, whose factory builds each row's
			// view.
			Intent intent = new Intent(context, CollectionWidgetService.class);
			remoteView.setRemoteAdapter(R.id.widget_list, intent);

			Intent actionIntent = new Intent(context, ProxyActivity.class);
			// The template starts ProxyActivity on top of its declared parent activities
			PendingIntent actionPendingIntent = TaskStackBuilder.create(context).addNextIntentWithParentStack(actionIntent)
					.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
			// Request code 0 with FLAG_UPDATE_CURRENT means every widget shares one pending intent
			// that is updated in place. Each list item's own fill-in intent is merged into this
			// template when it is tapped.
			remoteView.setPendingIntentTemplate(R.id.widget_list, actionPendingIntent);
			// Replaces the widget's whole view hierarchy with the one built here.
			appWidgetManager.updateAppWidget(appWidgetId, remoteView);
		} catch (Exception e) {
			MyEvleNorApp.errorReporter.logError(context, "update widget", true, e);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		try {
			ComponentName componentName = new ComponentName(context, CollectionWidgetProvider.class);
			// Refreshes every instance of this provider, not only the resized one, so all widgets
			// move to the same layout.
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
			onUpdate(context, appWidgetManager, appWidgetIds);

			// Rebuilding the RemoteViews does not by itself reload the list rows; this call makes
			// the factory fetch its data again.
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list);
			super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
		} catch (Exception e) {
			MyEvleNorApp.errorReporter.logError(context, "on options changed widget", true, e);
		}
	}

	@Override
	public void onEnabled(Context context) {
		try {
			ComponentName componentName = new ComponentName(context, CollectionWidgetProvider.class);
			int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);
			for (int appWidgetId : appWidgetIds) {
				updateWidget(context, AppWidgetManager.getInstance(context), appWidgetId);
			}

			// WorkManager does not run periodic work more often than every 15 minutes, so 16 stays
			// above that floor. The REPLACE policy under one unique name keeps a single schedule
			// even if onEnabled runs again.
			PeriodicWorkRequest request =
					new PeriodicWorkRequest.Builder(WidgetUpdateWorker.class, 16, TimeUnit.MINUTES).addTag("EVLENOR WIDGET UPDATE").build();
			WorkManagerImpl.getInstance(context).enqueueUniquePeriodicWork("Evlenor Upd", ExistingPeriodicWorkPolicy.REPLACE,
					request);
		} catch (Exception e) {
			MyEvleNorApp.errorReporter.logError(context, "on enabled widget", true, e);
		}
	}


	@Override
	public void onDisabled(Context context) {
		WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
		// The tag must match the one added in onEnabled; otherwise the periodic worker keeps
		// running with no widget left to update.
		workManager.cancelAllWorkByTag("EVLENOR WIDGET UPDATE");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class still dispatches the standard broadcasts to onUpdate, onEnabled and the
		// other callbacks before the extra handling below.
		super.onReceive(context, intent);
		try {
			// Both the system update action and the app's own layout-changed action rebuild every
			// widget of this provider. The ids are looked up by component rather than taken from
			// the intent extras.
			if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()) || "my.evlenor.widget.layout.changed".equals(intent.getAction())) {
				ComponentName componentName = new ComponentName(context, CollectionWidgetProvider.class);
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
				onUpdate(context, appWidgetManager, appWidgetIds);

				appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list);
			}
		} catch (Exception e) {
			MyEvleNorApp.errorReporter.logError(context, "on receive widget", true, e);
		}
	}
}
