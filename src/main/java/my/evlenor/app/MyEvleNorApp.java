/*
 * Application class that holds the app-wide singletons as static fields: settings store, app
 * repository, analytics tracker, error reporter, consent flags and the current app list. onCreate
 * builds new instances of the first four, replacing any that a getter created lazily before it
 * ran. The lazy getters return a non-null instance even before onCreate.
 */
package my.evlenor.app;

import android.app.Application;
import android.content.Context;

import app.support.AnalyticsTracker;
import app.support.SafeTracker;
import consent.ConsentFlags;
import app.snapshot.AdLoader;
import app.snapshot.CandidateSelector;
import app.snapshot.ConnectionChecker;
import app.model.rule.AppTarget;
import app.storage.ObservationRepository;

import java.util.ArrayList;
import java.util.List;

public class MyEvleNorApp extends Application {

	public static ObservationRepository settingsStore;
	public static CandidateSelector appRepository;
	public static AnalyticsTracker analyticsTracker;
	/**
	 * There is no lazy getter for this one: it stays null until onCreate runs. It wraps the
	 * analyticsTracker created just before it there.
	 */
	public static SafeTracker errorReporter;

	static public AdLoader createAdLoader(Context c) {
		// Passes errorReporter as it is at call time, so a loader created before onCreate receives
		// null.
		return new AdLoader(new ConnectionChecker(c, errorReporter), c);
	}

	public static AnalyticsTracker getAnalyticsTracker() {
		if (analyticsTracker == null) {
			analyticsTracker = new AnalyticsTracker();
		}
		return analyticsTracker;
	}

	public static CandidateSelector getAppRepository() {
		if (appRepository == null) {
			appRepository = new CandidateSelector();
		}
		return appRepository;
	}

	/**
	 * The getter and setter both lock on the class, so a read through getAppList never overlaps a
	 * replacement made through setAppList.
	 */
	public static synchronized List<AppTarget> getAppList() {
		return appList;
	}


	public static ObservationRepository getSettingsStore() {
		if (settingsStore == null) {
			settingsStore = new ObservationRepository();
		}
		return settingsStore;
	}

	public static synchronized void setAppList(List<AppTarget> appList) {
		MyEvleNorApp.appList = appList;
	}

	/**
	 * Starts as an empty list rather than null.
	 */
	public static List<AppTarget> appList = new ArrayList<AppTarget>();
	final static public ConsentFlags consentFlags = new ConsentFlags();

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		settingsStore = new ObservationRepository();
		appRepository = new CandidateSelector();
		analyticsTracker = new AnalyticsTracker();
		// The error reporter wraps the tracker created on the line before, so both refer to one
		// instance.
		errorReporter = new SafeTracker(analyticsTracker);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
