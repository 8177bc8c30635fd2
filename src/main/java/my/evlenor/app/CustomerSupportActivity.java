/*
 * Support screen with three controls. A contact button counts the request in the engagement stats
 * and opens a pre-filled email. A second button opens an instruction video and logs an analytics
 * event. A privacy link's target depends on whether consent was already asked. The two static
 * helpers take the activity as both context and launcher and catch their own failures, such as no
 * app handling the intent, so a tap does not crash the screen.
 */
package my.evlenor.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.kapron.ap.evlenor.R;

import app.support.SafeTracker;
import app.snapshot.EngagementStats;

import my.evlenor.app.policy.PrivacyPolicyActivity;

public class CustomerSupportActivity extends AppCompatActivity {

	public static void sendSupportEmail(CustomerSupportActivity support) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String manufacturer;
			String model;
			try {
				manufacturer = Build.MANUFACTURER;
				model = Build.MODEL;
				// Avoids repeating the maker when the model name already includes it: maker "ABC"
				// with model "X1" becomes "ABC X1", while model "ABC X1" is kept as is.
				if (!model.startsWith(manufacturer)) {
					model = manufacturer + " " + model;
				}
			} catch (Exception e) {
				// Any failure reading the build fields puts a "?" in the subject instead of
				// aborting the email.
				model = "?";
			}
			// The subject carries a fixed tag, the device model in brackets and the app name.
			intent.setData(Uri.parse("mailto:support@apps.example?subject=" + "[CL]" + "[" + model + "] "
				+ support.getString(R.string.app_name)));
			support.startActivity(intent);
		} catch (Exception e) {
			MyEvleNorApp.errorReporter.logError(support, "open support link", true, e);
		}
	}

	public static void showCampaignInfo(CustomerSupportActivity support) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=aE88znS3rFo"));
			support.startActivity(intent);
			// Makes sure the analytics tracker exists
			MyEvleNorApp.getAnalyticsTracker();
			try {
				// An analytics failure is only written to logcat and does not undo the video
				// launch that already happened.
				FirebaseAnalytics.getInstance(support).logEvent("inst", Bundle.EMPTY);
			} catch (Exception e) {
				Log.e("MYCONTEXTL", "track instructions", e);
			}
		} catch (Exception e) {
			MyEvleNorApp.errorReporter.logError(support, "showing campaign info", false, e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_customer_support);

		Toolbar toolbar = findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);

		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setIcon(R.mipmap.ic_launcher_evlenor);
		actionBar.setDisplayShowHomeEnabled(true);

		SafeTracker errorReporter = MyEvleNorApp.errorReporter;
		try {
			findViewById(R.id.supportContactButton).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						EngagementStats engagementStats = EngagementStats.getInstance(CustomerSupportActivity.this);
						// The counter is raised in memory and persisted under a fixed key before
						// the email opens, so the tap counts even if no mail app is found.
						engagementStats.errorCount++;
						engagementStats.saveValue(CustomerSupportActivity.this, engagementStats.errorCount, "evlenor.user.engagement.errors.11112");
						sendSupportEmail(CustomerSupportActivity.this);
					} catch (Exception e) {
						MyEvleNorApp.errorReporter.logError(CustomerSupportActivity.this, "support link", true, e);
					}
				}
			});
			findViewById(R.id.playInstructionsButton).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						showCampaignInfo(CustomerSupportActivity.this);
					} catch (Exception e) {
						MyEvleNorApp.errorReporter.logError(CustomerSupportActivity.this, "support link", true, e);
					}
				}
			});

			View euCookieLink = findViewById(R.id.euCookieConsentLink);
			// The link is always shown; only its click target changes with the consent state.
			euCookieLink.setVisibility(View.VISIBLE);

			// When consent was already asked, the link opens the in-app privacy policy screen and
			// closes this one. Otherwise it opens the policy page in a browser.
			if (MyEvleNorApp.consentFlags.asked) {
				euCookieLink.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CustomerSupportActivity.this, PrivacyPolicyActivity.class);
						CustomerSupportActivity.this.startActivity(intent);
						CustomerSupportActivity.this.finish();
					}
				});
			} else {
				euCookieLink.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						try {
							Intent intent =
								new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.apps.example/mobile-applications-policy.html"));
							// Launch failures, such as no browser being available, are silently
							// ignored.
							CustomerSupportActivity.this.startActivityForResult(intent, 101);
						} catch (Exception e) {
							;
						}
					}
				});
			}
		} catch (Exception e) {
			errorReporter.logError(this, "customer support on create", true, e);
		}

		// This runs outside the try, so the tracker exists even when the view setup above failed.
		MyEvleNorApp.getAnalyticsTracker();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_support, menu);
		// Returning true keeps the support menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
