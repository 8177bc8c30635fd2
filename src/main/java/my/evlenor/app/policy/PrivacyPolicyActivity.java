/*
 * Loads the stored consent choice and shows the consent panel over it; agreeing finishes the
 * screen, and a failure is logged with its step name.
 */
package my.evlenor.app.policy;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.kapron.ap.evlenor.R;

import consent.ConsentManager;
import my.evlenor.app.MyEvleNorApp;

/**
 * Shows the consent panel with the saved choice; agreeing saves the choice and closes.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		setSupportActionBar(findViewById(R.id.toolbar));
		ConsentManager consent = new ConsentManager(MyEvleNorApp.consentFlags, this, new ConsentManager.ConsentCallback() {
			@Override
			public void onAgreed() {
				finish();
			}

			@Override
			public void onFailed(String step, Exception e) {
				MyEvleNorApp.errorReporter.logError(PrivacyPolicyActivity.this, step, true, e);
			}
		});
		// Loaded before the panel is shown, so the panel opens on the saved choice.
		consent.loadConsent();
		consent.showConsentPanel();
	}
}
