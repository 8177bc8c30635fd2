/*
 * A WorkManager worker; each run takes a full snapshot with the application context and a new
 * WidgetHelper.
 */
package my.evlenor.app.system;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.snapshot.SnapshotCollector;
import app.usage.WidgetHelper;
import my.evlenor.app.MyEvleNorApp;

/**
 * The widget's periodic work: a snapshot, which refreshes the app list and the widget.
 */
public class WidgetUpdateWorker extends Worker {

	public WidgetUpdateWorker(Context context, WorkerParameters params) {
		super(context, params);
	}

	@Override
	public Result doWork() {
		new SnapshotCollector(getApplicationContext(), MyEvleNorApp.errorReporter, new WidgetHelper()).takeSnapshot();
		// Success is always returned, so WorkManager never retries a run from here.
		return Result.success();
	}
}
