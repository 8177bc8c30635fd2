/*
 * Starts the app. onCreate loads the saved consent choice into the app-wide flags and then hands
 * off to a background forwarder. The static methods show the consent panel and open the next
 * screen, either permissions on first run or main, and finish the splash each time.
 */
package my.evlenor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.kapron.ap.evlenor.R;

import app.support.SplashForwarder;
import consent.ConsentManager;

/**
 * The launcher screen: SplashForwarder counts the launch off the UI thread, then this screen asks
 * for consent where needed and goes on to the first-run screen or to main.
 */
public class SplashActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// A failed consent load is logged and the start still goes on, because the forwarder
		// thread starts after the try.
		try {
			// The stored consent choice is what the ads requests use.
			ConsentManager consent = new ConsentManager(MyEvleNorApp.consentFlags, this, null);
			consent.loadConsent();
			MyEvleNorApp.consentFlags.asked = consent.accepted;
		} catch (Exception e) {
			MyEvleNorApp.errorReporter.logError(this, "load consent", true, e);
		}
		// Started only after the consent flags above have been set.
		new Thread(new SplashForwarder(this)).start();
	}

	/**
	 * Shows the consent panel; once agreed or dismissed the start goes on.
	 */
	public static void showConsent(final SplashActivity activity, final boolean isFirst) {
		// Agreeing and dismissing both lead to the same next screen, so the start goes on whatever
		// the choice; a failure is logged with its step name.
		new ConsentManager(MyEvleNorApp.consentFlags, activity, new ConsentManager.ConsentCallback() {
			@Override
			public void onAgreed() {
				goOn(activity, isFirst);
			}

			@Override
			public void onDismissed() {
				goOn(activity, isFirst);
			}

			@Override
			public void onFailed(String step, Exception e) {
				MyEvleNorApp.errorReporter.logError(activity, step, true, e);
			}
		}).showIfNeeded();
	}

	/**
	 * isFirst true opens the permissions screen; false opens main.
	 */
	public static void goOn(SplashActivity activity, boolean isFirst) {
		if (isFirst) {
			openFirstRun(activity);
		} else {
			openMain(activity);
		}
	}

	public static void openFirstRun(SplashActivity activity) {
		open(activity, PermissionsActivity.class);
	}

	public static void openMain(SplashActivity activity) {
		open(activity, MainActivity.class);
	}

	/**
	 * Finishing the splash takes it off the back stack, so Back from the next screen does not
	 * return here.
	 */
	public static void open(SplashActivity activity, Class<? extends Activity> screen) {
		activity.startActivity(new Intent(activity, screen));
		activity.finish();
	}
}
