/*
 * Robolectric tests for the settings screen, the support screen, banner ads and error reporting,
 * checked through saved preferences, started intents, broadcasts, popups and log lines. Each test
 * builds an activity, drives its views through the helpers below, then reads the shared
 * preferences or the Robolectric shadows. Static singletons and consent flags are cleared in
 * setUp, so no test depends on the order tests run in. The slider tests expect count = progress +
 * 2 and size = 30 + 10 × progress dp.
 */
package my.evlenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kapron.ap.evlenor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.snapshot.EngagementStats;
import app.storage.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsSupportTest {
    /**
     * Application context and its default preferences, which the activities under test also read
     * and write.
     */
    Context app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() {
        // These are static fields, so values from an earlier test would otherwise carry over into
        // counters and ad requests.
        DatabaseManager.instance = null;
        EngagementStats.instance = null;
        MyEvleNorApp.consentFlags.asked = false;
        MyEvleNorApp.consentFlags.nonPersonalizedAds = false;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The listener is called directly with fromUser true, so the screen takes the same path it
     * takes for a touch drag, not only a progress change made in code.
     */
    static void slide(View screen, int id, int progress) {
        SeekBar bar = screen.findViewById(id);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    /**
     * Returns null when nothing was logged under the tag, which the offline banner check relies
     * on.
     */
    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void settingsShowSaveAndApplyTheWidgetLayout() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View screen = settings.getWindow().getDecorView();
        // Defaults of 6 icons and 70 dp correspond to progress 4 on both bars under the mappings
        // above.
        assertEquals("6 icons", text(screen, R.id.configIconNumberValue));
        assertEquals("70 dp", text(screen, R.id.configIconSizeValue));
        // Progress 7 gives 7 + 2 = 9 icons and 30 + 70 = 100 dp, and the values are saved as soon
        // as the bars move.
        slide(screen, R.id.configIconNumber, 7);
        slide(screen, R.id.configIconSize, 7);
        assertEquals(9, prefs.getInt("config_icon_count", 0));
        assertEquals(100, prefs.getInt("config_icon_size", 0));
        assertEquals("9 icons", text(screen, R.id.configIconNumberValue));
        assertEquals("100 dp", text(screen, R.id.configIconSizeValue));

        // no widget placed: the tooltip points at the support item
        StartConsentTest.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals(app.getString(R.string.app_widget_instructions), text(tooltip.getContentView(), R.id.text));
        shadowOf(settings).clickMenuItem(R.id.menu_apps_info);
        assertEquals(CustomerSupportActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // access is granted here, so switching off is a mismatch that opens the system screen
        settings.findViewById(R.id.useUsageStatsPermission).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());

        settings.findViewById(R.id.applySettings).performClick();
        // The layout-changed broadcast must be the first broadcast sent in this test, because only
        // index 0 is read.
        Intent changed = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("my.evlenor.widget.layout.changed", changed.getAction());
        assertEquals(CollectionWidgetProvider.class.getName(), changed.getComponent().getClassName());
        // Applying the settings also closes the screen.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void slidersMapSizeAndCountBothWays() {
        // Stored 160 dp maps back to (160 − 30) / 10 = 13 and 15 icons to 15 − 2 = 13.
        prefs.edit().putInt("config_icon_size", 160).putInt("config_icon_count", 15).commit();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SeekBar size = settings.findViewById(R.id.configIconSize);
        SeekBar count = settings.findViewById(R.id.configIconNumber);
        assertEquals(13, size.getProgress());
        assertEquals(13, count.getProgress());
        // setProgress alone, with no listener call, shows that saveSettings reads the bars'
        // progress itself: 0 saves 30 dp and 2 icons.
        size.setProgress(0);
        count.setProgress(0);
        SettingsActivity.saveSettings(settings);
        assertEquals(30, prefs.getInt("config_icon_size", 0));
        assertEquals(2, prefs.getInt("config_icon_count", 0));
        prefs.edit().putInt("config_icon_size", 75).commit();
        settings.loadSettings();
        // 75 dp gives (75 − 30) / 10 = 4.5, loaded as progress 4, so the half step is dropped.
        assertEquals(4, size.getProgress());
    }

    @Test
    public void supportButtonsOpenMailVideoAndPolicyPage() {
        // The fixed manufacturer and model appear in the mail subject as "[Acme X1]".
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("X1");
        CustomerSupportActivity support = Robolectric.buildActivity(CustomerSupportActivity.class).setup().get();
        support.findViewById(R.id.supportContactButton).performClick();
        Intent mail = shadowOf(support).getNextStartedActivity();
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getData().toString().contains("subject=[CL][Acme X1] " + app.getString(R.string.app_name)));
        // Tapping contact also raises this engagement counter from 0 to 1.
        assertEquals(1, prefs.getLong("evlenor.user.engagement.errors.11112", 0));

        support.findViewById(R.id.playInstructionsButton).performClick();
        assertEquals("www.youtube.com", shadowOf(support).getNextStartedActivity().getData().getHost());
        // The video tap logs an "inst" analytics event with no parameters.
        assertEquals("inst {}", lastLog("FirebaseAnalytics"));

        support.findViewById(R.id.euCookieConsentLink).performClick();
        Intent page = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getData().getPath().endsWith("policy.html"));
    }

    @Test
    public void bannerAsksNonPersonalisedAdsWhenChosenAndOnlyWhenOnline() throws Exception {
        MyEvleNorApp.consentFlags.nonPersonalizedAds = true;
        Robolectric.buildActivity(RulesActivity.class).setup();
        // With the non-personalised choice set, the banner request carries npa=1 in its AdMob
        // extras; without it, the extras are empty.
        assertTrue(lastLog("Ads").contains("AdMobAdapter=Bundle[{npa=1}]"));
        MyEvleNorApp.consentFlags.nonPersonalizedAds = false;
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertTrue(lastLog("Ads").contains("unit=ADMOB_SETTINGS_BANNER_UNIT_ID extras={}"));

        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity starts ad initialisation, and the log is polled until the initialize line
        // shows up.
        StartConsentTest.await(() -> lastLog("Ads").startsWith("initialize"));
        assertTrue(lastLog("Ads").startsWith("initialize ca-app-pub-"));

        // With no active network the settings screen must add no ad view and log no ad call.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Clearing the log makes the null check below cover only this launch.
        ShadowLog.clear();
        assertNull(Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.adView));
        assertNull(lastLog("Ads"));
    }

    @Test
    public void errorsBecomeErEventsWithAShortTraceOnlyWhenFatal() {
        // A fatal error logs an "er" event whose exc field holds the exception text and trace.
        MyEvleNorApp.errorReporter.logError(app, "boom", true, new IllegalStateException("broken"));
        String fatal = lastLog("FirebaseAnalytics");
        assertTrue(fatal.startsWith("er {exc=java.lang.IllegalStateException: broken") && fatal.endsWith(", fat=true, msg=boom}"));
        // The exc value is the gap between "er {exc=" and ", fat=", so a fatal trace is exactly
        // 100 characters.
        assertEquals(100, fatal.indexOf(", fat=") - "er {exc=".length());
        MyEvleNorApp.errorReporter.logError(app, "soft", false, new IllegalStateException("broken"));
        // A non-fatal error logs "-" in place of the trace.
        assertEquals("er {exc=-, fat=false, msg=soft}", lastLog("FirebaseAnalytics"));
    }
}
