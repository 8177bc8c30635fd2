/*
 * Tests the home screen: how its grid of app shortcuts is ordered from rules, recent usage and
 * install time, what a tap on a shortcut does to rules, and the row of context icons with the
 * fences that keep it current. setUp clears the app's shared singletons and the statically held
 * Awareness state. It installs four apps, saves one rule and grants usage access with a single
 * usage record from yesterday, so every test starts from the same data.
 */
package my.evlenor.app;

import static app.snapshot.TestApps.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.FenceClient;
import com.google.android.gms.location.DetectedActivity;
import com.kapron.ap.evlenor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.ArrayList;
import java.util.List;

import app.model.rule.Rule;
import app.storage.DatabaseManager;
import app.storage.ObservationStore;
import app.support.LaunchClickListener;
import org.joda.time.LocalTime;
import org.joda.time.chrono.ISOChronology;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One day and one minute, in milliseconds.
     */
    static final long DAY = 86_400_000L, MIN = 60_000L;
    final Context ctx = RuntimeEnvironment.getApplication();
    ObservationStore store;
    Rule rule = new Rule();

    @Before
    public void setUp() throws Exception {
        DatabaseManager.instance = null;
        MyEvleNorApp.settingsStore = null;
        MyEvleNorApp.appRepository = null;
        // Detected activities and registered fences are held statically, so they are cleared
        // before each test.
        Awareness.setDetectedActivities(null);
        FenceClient.fences().clear();
        store = DatabaseManager.getInstance(ctx).getStore();
        // A rule's old app, an app used yesterday at this hour, two more installed apps.
        install("org.rule", 1, true);
        install("org.recent", 2, true);
        install("org.older", 100, true);
        install("org.newer", 200, true);
        rule.packageNames = List.of("org.rule");
        rule.mainRank = 3;
        store.save(rule);
        // Granting the usage-stats app op is what lets the app read the usage record added below.
        shadowOf((AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), ctx.getPackageName(), AppOpsManager.MODE_ALLOWED);
        long yesterday = System.currentTimeMillis() - DAY;
        // org.recent was in use from 30 minutes before this time yesterday until this time
        // yesterday, 10 minutes in the foreground in all. This places it at the current hour of
        // the day.
        shadowOf((UsageStatsManager) ctx.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName("org.recent")
                        .setFirstTimeStamp(yesterday - 30 * MIN).setLastTimeStamp(yesterday)
                        .setTotalTimeInForeground(10 * MIN).build());
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static List<String> grid(MainActivity main) {
        // Each shortcut's click listener is a LaunchClickListener whose entry names the app, so
        // the grid is read from the listeners, not from labels.
        ViewGroup grid = main.findViewById(R.id.appShortcuts);
        List<String> apps = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            apps.add(((LaunchClickListener) shadowOf(grid.getChildAt(i)).getOnClickListener()).entry.packageName);
        }
        return apps;
    }

    @Test
    public void gridShowsRuleAppsThenRecentThenInstalledUpTo16Or15() throws Exception {
        MainActivity main = start();
        // The rule's app comes first, then the app used yesterday around now, then the rest by
        // newest install: org.newer (200) before org.older (100).
        assertEquals(List.of("org.rule", "org.recent", "org.newer", "org.older"), grid(main));

        for (int i = 0; i < 20; i++) install("org.more" + i, 300 + i, true);
        // Clearing the cached repository makes the next start list the newly installed apps.
        MyEvleNorApp.appRepository = null;
        List<String> portrait = grid(start());
        assertEquals(16, portrait.size());
        // After the rule and recent apps, the newest install, org.more19 at time 319, comes third,
        // and portrait caps the grid at 16 of the 24 apps.
        assertEquals(List.of("org.rule", "org.recent", "org.more19"), portrait.subList(0, 3));
        // In landscape the grid holds one fewer, 15.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(15, grid(start()).size());
    }

    @Test
    public void tapLaunchesTheAppAndRaisesTheRuleOrSavesADerivedRule() {
        MainActivity main = start();
        ViewGroup grid = main.findViewById(R.id.appShortcuts);
        grid.getChildAt(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Tapping the rule's app starts it as a new task, closes the home screen and raises the
        // rule's main rank from 3 to 4.
        assertEquals("org.rule", started.getPackage());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(main.isFinishing());
        assertEquals(4, ((Rule) store.findById(rule.value)).mainRank);

        // The recent app has no rule, so tapping it saves a derived rule for it.
        grid.getChildAt(1).performClick();
        assertEquals("org.recent", shadowOf(main).getNextStartedActivity().getPackage());
        List<?> rules = store.findAll();
        assertEquals(2, rules.size());
        // The derived rule is picked out by its flag, since the order findAll returns is not
        // relied on.
        Rule derived = (Rule) rules.get(((Rule) rules.get(0)).derived ? 0 : 1);
        assertEquals(List.of("org.recent"), derived.packageNames);
        long now = new LocalTime(System.currentTimeMillis(), ISOChronology.getInstance()).getMillisOfDay();
        // The derived window spans 90 minutes, and now lies 45 to 47 minutes after its start, so
        // the window centres on the tap. floorMod keeps both checks right when the window wraps
        // past midnight: 23:30 to 01:00 gives (60 - 1410) mod 1440 = 90 minutes.
        assertEquals(90 * MIN, Math.floorMod(derived.toTime.getMillisOfDay() - derived.fromTime.getMillisOfDay(), DAY));
        long sinceFrom = Math.floorMod(now - derived.fromTime.getMillisOfDay(), DAY);
        assertTrue(sinceFrom >= 45 * MIN && sinceFrom < 47 * MIN);
    }

    @Test
    public void contextRowShowsTheSnapshotAndAFenceRefreshesIt() throws Exception {
        AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Plugged headphones, a connected Wi-Fi network and a running activity make up the context
        // the row should show.
        audio.setWiredHeadsetOn(true);
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // ON_FOOT first: the more specific second activity is taken.
        Awareness.setDetectedActivities(List.of(
                new DetectedActivity(DetectedActivity.ON_FOOT, 90), new DetectedActivity(DetectedActivity.RUNNING, 80)));

        MainActivity main = start();
        ViewGroup row = main.findViewById(R.id.currentContext);
        // The context row fills asynchronously; the loop polls for up to five seconds until all
        // four icons are present.
        for (int i = 0; i < 100 && row.getChildCount() < 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> icons = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            int res = shadowOf(((ImageView) row.getChildAt(i)).getDrawable()).getCreatedFromResId();
            icons.add(ctx.getResources().getResourceEntryName(res));
        }
        // The icons come in this order: activity, headphones, network, time.
        assertEquals(List.of("ic_run_24dp", "ic_headphones_24dp", "ic_wifi_24dp", "ic_time_24dp"), icons);

        // Three fences are registered, in this order: headphones plugged, headphones unplugged,
        // activity.
        assertEquals(List.of("MyCLHeadphonePluggedFenceKey", "MyCLHeadphoneUnpluggedFenceKey",
                "MyCLActivityFenceKey"), new ArrayList<>(FenceClient.fences().keySet()));
        audio.setWiredHeadsetOn(false);
        // The headset is unplugged first, so firing the unplugged fence refreshes the stored
        // conditions and headphones becomes false.
        FenceClient.fire("MyCLHeadphoneUnpluggedFenceKey");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, MyEvleNorApp.getSettingsStore().getSettings().conditions.headphones);
    }
}
