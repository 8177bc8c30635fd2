package my.evlenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RadioButton;

import com.kapron.ap.evlenor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import app.snapshot.EngagementStats;
import app.storage.DatabaseManager;
import my.evlenor.app.policy.PrivacyPolicyActivity;

@RunWith(RobolectricTestRunner.class)
public class StartConsentTest {
    Context app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Runs the main looper until the condition holds, giving worker threads time (3 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity that the given one starts. */
    static Intent next(Activity activity) throws InterruptedException {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    @Before
    public void setUp() {
        DatabaseManager.instance = null;
        EngagementStats.instance = null;
        MyEvleNorApp.consentFlags.asked = false;
        MyEvleNorApp.consentFlags.nonPersonalizedAds = false;
    }

    Activity launch() {
        EngagementStats.instance = null;
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    void simCountry(String code) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(code);
    }

    @Test
    public void firstLaunchOpensPermissionsThenMainAndLaterLaunchesOpenMain() throws Exception {
        simCountry("us");
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        Activity splash = launch();
        Intent first = next(splash);
        assertEquals(PermissionsActivity.class.getName(), first.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        long firstRun = prefs.getLong("evlenor.user.engagement.first_run.11112", 0);
        assertTrue(firstRun > 0);

        Activity permissions = Robolectric.buildActivity(PermissionsActivity.class, first).setup().get();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        permissions.findViewById(R.id.applySettings).performClick();
        assertEquals(MainActivity.class.getName(), next(permissions).getComponent().getClassName());

        assertEquals(MainActivity.class.getName(), next(launch()).getComponent().getClassName());
        assertEquals(2, prefs.getLong("evlenor.user.engagement.lunch_times.11112", 0));
        assertEquals(firstRun, prefs.getLong("evlenor.user.engagement.first_run.11112", 0));
    }

    @Test
    public void euConsentChoiceIsStoredUsedLaterAndChangedOnThePrivacyScreen() throws Exception {
        simCountry("de");
        Activity splash = launch();
        View panel = splash.findViewById(R.id.euCookieConsentPanel);
        await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, panel.getVisibility());
        splash.findViewById(R.id.gdprConsentNonPersonalizedAddsButton).performClick();
        splash.findViewById(R.id.euCookieConsentAgreeButton).performClick();
        assertEquals(PermissionsActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(prefs.getBoolean("EU_GDPR_Consent_Accepted_2", false));
        assertTrue(prefs.getBoolean("EU_Consent_Non_Personalized_Adds", false));

        setUp();
        assertEquals(MainActivity.class.getName(), next(launch()).getComponent().getClassName());
        assertTrue(MyEvleNorApp.consentFlags.nonPersonalizedAds);

        Activity support = Robolectric.buildActivity(CustomerSupportActivity.class).setup().get();
        support.findViewById(R.id.euCookieConsentLink).performClick();
        Intent policy = shadowOf(support).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        Activity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        assertTrue(((RadioButton) privacy.findViewById(R.id.gdprConsentNonPersonalizedAddsButton)).isChecked());
        privacy.findViewById(R.id.gdprConsentPersonalizedAddsButton).performClick();
        privacy.findViewById(R.id.euCookieConsentAgreeButton).performClick();
        assertFalse(prefs.getBoolean("EU_Consent_Non_Personalized_Adds", true));
        assertTrue(privacy.isFinishing());
    }
}
