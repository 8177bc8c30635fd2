/*
 * Every broadcast this receiver gets triggers a quick snapshot. The intent's content is never
 * read, so which fence fired makes no difference here.
 */
package my.evlenor.app.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.snapshot.SnapshotCollector;
import app.usage.WidgetHelper;
import my.evlenor.app.MyEvleNorApp;

/**
 * Receives the headphone and activity fences and refreshes the snapshot.
 */
public class MyFenceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The application context is passed because the receiver's own context is only valid
		// during onReceive.
		new SnapshotCollector(context.getApplicationContext(), MyEvleNorApp.errorReporter, new WidgetHelper()).quickSnapshot();
	}
}
