/*
 * Covers the rule screens: RulesActivity's list of rules, the app picker AppFilterActivity2, the
 * rule editor AddRuleActivity, and the rating prompt shown from the rules screen. Each test starts
 * with a fresh database and engagement counters, no network, and one launchable app, Maps. The
 * helpers at the end install apps and build rules. They also drive the screens with taps, swipes
 * and time-picker dialogs, using real touch events and short looper idles.
 */
package my.evlenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.DetectedActivity;
import com.kapron.ap.evlenor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.format.RateManager;
import app.model.rule.Rule;
import app.snapshot.EngagementStats;
import app.storage.DatabaseManager;
import app.storage.ObservationStore;
import org.joda.time.LocalTime;
import app.usage.DrawableCache;

@RunWith(RobolectricTestRunner.class)
public class RulesScreensTest {
    /**
     * One day in milliseconds.
     */
    static final long DAY = 86400000L;
    Context ctx;
    ObservationStore store;

    @Before
    public void setUp() {
        DatabaseManager.instance = null;
        EngagementStats.instance = null;
        ctx = RuntimeEnvironment.getApplication();
        store = DatabaseManager.getInstance(ctx).getStore();
        // The tests start offline, so the rating prompt, which shows only when online, stays
        // hidden unless a test turns the network on.
        online(false);
        install("org.example.maps", "Maps", true);
    }

    @Test
    public void emptyListOpensPickerAndTapSavesRuleAndOpensEditor() throws Exception {
        install("com.android.settings", "Settings", true);
        install("org.example.service", "Service", false);
        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class).setup().get();
        // With no rules saved, the rules screen opens the picker at once.
        Intent next = shadowOf(rules).getNextStartedActivity();
        assertEquals(AppFilterActivity2.class.getName(), next.getComponent().getClassName());

        AppFilterActivity2 picker = Robolectric.buildActivity(AppFilterActivity2.class, next).setup().get();
        RecyclerView list = picker.findViewById(R.id.appsListView);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        // Only Maps is listed: the service package has no launcher activity, and the system
        // settings app is left out as well.
        assertEquals(1, list.getChildCount());
        assertEquals("Maps", ((TextView) list.getChildAt(0).findViewById(R.id.appName)).getText().toString());
        // Tapping an app saves a rule for it, opens the editor with that rule's id under rule.id,
        // and closes the picker.
        tap(list, 0);
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(AddRuleActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(picker.isFinishing());
        Rule saved = (Rule) store.findById(new Rule.RuleId(edit.getLongExtra("rule.id", -1)));
        assertEquals(Arrays.asList("org.example.maps"), saved.packageNames);

        // The add button also opens the picker.
        rules.findViewById(R.id.addRuleButton).performClick();
        assertEquals(AppFilterActivity2.class.getName(), shadowOf(rules).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickerSwapsItsListOnTheUiThreadAndALateIconSkipsARecycledRow() throws Exception {
        AppFilterActivity2 picker = Robolectric.buildActivity(AppFilterActivity2.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.appsListView);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        // An app installed while the picker is open is found by the scan that onResume starts.
        install("org.example.notes", "Notes", true);
        idle();
        picker.onResume();
        // Waits up to two seconds, without running anything, until the scan has posted work to the
        // main looper.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // the scan is done and its notice is queued: until it runs, the adapter keeps its old count
        assertEquals(1, picker.adapter.getItemCount());
        idle();
        assertEquals(2, picker.adapter.getItemCount());

        AppFilterActivity2.AppListAdapter.AppViewHolder row =
                (AppFilterActivity2.AppListAdapter.AppViewHolder) picker.adapter.onCreateViewHolder(list, 0);
        // The position of Maps is read from the list rather than assumed.
        int maps = "Maps".equals(picker.apps.get(0).label) ? 0 : 1;
        Drawable notes = new ColorDrawable(0xFF0000FF);
        // The row is bound to Maps, whose icon is not cached, then rebound to Notes, whose icon
        // is. Once the Maps load finishes and its result is posted, the row must still show the
        // Notes icon, so a late icon for an earlier position is dropped.
        picker.iconCache = new DrawableCache();
        picker.iconCache.put("org.example.notes", notes);
        picker.adapter.onBindViewHolder(row, maps);
        picker.adapter.onBindViewHolder(row, 1 - maps);
        // Waiting on an empty task queued after the bindings gives the icon load time to finish
        // before the looper is idled.
        picker.executor.submit(() -> { }).get();
        idle();
        assertSame(notes, row.icon.getDrawable());
    }

    @Test
    public void editorWithoutRuleIdEditsANewRule() {
        // Opened without rule.id, the editor still leaves exactly one saved rule after pause.
        Robolectric.buildActivity(AddRuleActivity.class, new Intent(ctx, AddRuleActivity.class)
                .putExtra("my.evlenor.service.launch.widget", "1")).setup().pause();
        assertEquals(1, store.findAll().size());
    }

    @Test
    public void editorTogglesConditionsSetsTimesAndSavesOnPause() {
        Rule rule = rule(0, false);
        rule.headphones = true;
        store.save(rule);
        ActivityController<AddRuleActivity> c = Robolectric.buildActivity(AddRuleActivity.class,
                new Intent(ctx, AddRuleActivity.class).putExtra("rule.id", rule.value.value)).setup();
        AddRuleActivity editor = c.get();
        assertEquals("Maps", ((TextView) editor.findViewById(R.id.appPackageName)).getText().toString());
        assertNotNull(((ImageView) editor.findViewById(R.id.appPackageIcon)).getDrawable());
        // Each condition button toggles. Still and then running leaves only running selected,
        // since a rule keeps one activity, and the tap on headphones clears the value set
        // beforehand.
        for (int id : new int[]{R.id.context_wifi, R.id.context_headphones, R.id.context_still, R.id.context_running}) {
            editor.findViewById(id).performClick();
        }
        assertTrue(green(editor, R.id.context_wifi) && green(editor, R.id.context_running));
        assertFalse(green(editor, R.id.context_headphones) || green(editor, R.id.context_still) || green(editor, R.id.context_online4G));
        CheckBox window = editor.findViewById(R.id.configActivationTime);
        // Setting only the start time leaves the time window off; the window switches on once both
        // ends are set.
        pickTime(editor, R.id.configActivationTimeRangeFromButton, 8, 0);
        assertFalse(window.isChecked());
        pickTime(editor, R.id.configActivationTimeRangeToButton, 9, 30);
        assertTrue(window.isChecked());
        assertEquals("08:00", ((TextView) editor.findViewById(R.id.configActivationTimeRangeFromView)).getText().toString());
        // Unchecking the window and pausing saves the rule with no times. Checking it again brings
        // back the picked 08:00 to 09:30 on the next pause.
        window.setChecked(false);
        c.pause();
        Rule cleared = (Rule) store.findById(rule.value);
        assertEquals("null null", cleared.fromTime + " " + cleared.toTime);
        window.setChecked(true);
        c.resume().pause();

        Rule back = (Rule) store.findById(rule.value);
        assertEquals(Boolean.TRUE, back.onWiFi);
        assertEquals(Integer.valueOf(DetectedActivity.RUNNING), back.activity);
        assertNull(back.headphones);
        assertNull(back.online3G);
        assertNull(back.online4G);
        assertEquals("08:00:00.000 09:30:00.000", back.fromTime + " " + back.toTime);
        // Every save updated the same rule; none added a second.
        assertEquals(1, store.findAll().size());
    }

    @Test
    public void listShowsOwnRulesByRankTapOpensEditorSwipeRemovesAndUndoRestores() {
        Rule low = rule(1, false);
        low.onWiFi = true;
        low.activity = DetectedActivity.RUNNING;
        low.fromTime = new LocalTime(8, 0);
        Rule high = rule(9, false);
        // The derived rule at rank 20 is not shown. The three own rules are listed by rank,
        // highest first.
        for (Rule r : new Rule[]{rule(5, false), low, high, rule(20, true)}) {
            store.save(r);
        }
        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class).setup().get();
        assertNull(shadowOf(rules).getNextStartedActivity());
        RecyclerView list = rules.findViewById(R.id.recyclerview);
        assertEquals(3, list.getChildCount());
        assertEquals(Arrays.asList(9L, 5L, 1L), ranks(rules.adapter.rules));
        // Row 2 holds the rank-1 rule; its three set conditions give three badges, and the first
        // badge is green.
        ViewGroup badges = list.getChildAt(2).findViewById(R.id.contextPanel);
        assertEquals(3, badges.getChildCount());
        assertNotNull(((ImageView) list.getChildAt(2).findViewById(R.id.appIconView)).getDrawable());
        View badge = ((ViewGroup) badges.getChildAt(0)).getChildAt(0);
        assertEquals(ctx.getColor(R.color.green_500), ((ColorDrawable) badge.getBackground()).getColor());
        // A tap on the top row opens the editor for the rank-9 rule.
        tap(list, 0);
        assertEquals(high.value.value.longValue(), shadowOf(rules).getNextStartedActivity().getLongExtra("rule.id", -1));

        // A left swipe on the bottom row removes the rule from the list and the database. Undo
        // puts it back at the end with its conditions, looked up by the id the list now holds.
        swipe(list, 2, -1);
        assertEquals(Arrays.asList(9L, 5L), ranks(rules.adapter.rules));
        assertNull(store.findById(low.value));
        undoButton(rules).performClick();
        idle();
        assertEquals(Arrays.asList(9L, 5L, 1L), ranks(rules.adapter.rules));
        Rule restored = (Rule) store.findById(rules.adapter.rules.get(2).value);
        assertEquals(Boolean.TRUE, restored.onWiFi);
        // 08:00 is 480 minutes after midnight.
        assertEquals(480, restored.fromTime.getMillisOfDay() / 60000);

        // A right swipe removes a rule too: two rows remain, and the store keeps three rules,
        // counting the derived one.
        swipe(list, 0, 1);
        assertEquals(2, list.getChildCount());
        assertEquals(3, store.findAll().size());
    }

    @Test
    public void ratePromptShowsOnlyOnlineAndItsButtonsWriteTheirPrefs() {
        // Engagement that passes every gate: first run five days ago, 3 widget launches and 4
        // launches.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putLong("evlenor.user.engagement.first_run.11112", System.currentTimeMillis() - 5 * DAY)
                .putLong("evlenor.user.engagement.wlaunch.11112", 3)
                .putLong("evlenor.user.engagement.lunch_times.11112", 4).commit();
        store.save(rule(1, false));
        // Offline, the screen shows no prompt; the same screen online does.
        Robolectric.buildActivity(RulesActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        online(true);
        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The neutral button is hidden unless the dialog config enables it.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        // The positive button opens the app's store page and stores that the prompt should not
        // show again, so the next check returns false.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.kapron.ap.evlenor", shadowOf(rules).getNextStartedActivity().getDataString());
        assertFalse(ratePrefs().getBoolean("my.flashcall.rate.is_agree_show_dialog.1", true));
        assertFalse(rules.createRatingDialog().showRateDialog(rules));

        ratePrefs().edit().clear().commit();
        RateManager rate = rules.createRatingDialog();
        // With the rate preferences cleared and the neutral button enabled, neutral stores the
        // current time as a remind time. Right afterwards the prompt stays hidden; once the stored
        // time is moved two days back, the prompt shows again.
        rate.dialogConfig.showNeutral = true;
        assertTrue(rate.showRateDialog(rules));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        long later = ratePrefs().getLong("my.flashcall.rate.remind_interval.1", 0);
        assertTrue(Math.abs(System.currentTimeMillis() - later) < 60000);
        assertFalse(rate.showRateDialog(rules));
        ratePrefs().edit().putLong("my.flashcall.rate.remind_interval.1", later - 2 * DAY).commit();
        assertTrue(rate.showRateDialog(rules));
        // The negative button also turns the prompt off for good and opens nothing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ratePrefs().getBoolean("my.flashcall.rate.is_agree_show_dialog.1", true));
        assertNull(shadowOf(rules).getNextStartedActivity());
    }

    @Test
    public void rateGatesEachBlockThePrompt() {
        RulesActivity rules = Robolectric.buildActivity(RulesActivity.class).setup().get();
        // The baseline passes: 3 widget launches, 4 launches, first run just over 4 days ago, no
        // errors. Each case below changes one value, and the prompt is blocked.
        assertTrue(gates(rules, 3, 4, 4 * DAY + 60000, 0));
        assertFalse(gates(rules, 2, 4, 5 * DAY, 0));
        assertFalse(gates(rules, 3, 3, 5 * DAY, 0));
        // Just under 4 days since the first run is too soon.
        assertFalse(gates(rules, 3, 4, 4 * DAY - 60000, 0));
        // A single recorded error blocks the prompt.
        assertFalse(gates(rules, 3, 4, 5 * DAY, 1));
        Locale locale = Locale.getDefault();
        try {
            // A Polish default locale blocks it as well; the finally block restores the locale
            // even if the assertion fails.
            Locale.setDefault(new Locale("pl", "PL"));
            assertFalse(gates(rules, 3, 4, 5 * DAY, 0));
        } finally {
            Locale.setDefault(locale);
        }
        // A remind time only one day old still blocks the prompt, while the two-day-old one above
        // lets it through.
        ratePrefs().edit().putLong("my.flashcall.rate.remind_interval.1", System.currentTimeMillis() - DAY).commit();
        assertFalse(gates(rules, 3, 4, 5 * DAY, 0));
        // One day is not 25 days elapsed.
        assertFalse(RateManager.isDaysElapsed(System.currentTimeMillis() - DAY, 25));
    }

    /**
     * Builds a fresh RateManager and overwrites its counters directly rather than writing them to
     * preferences, so each case sets exactly the values it checks.
     */
    boolean gates(RulesActivity rules, long sessions, long uses, long sinceFirstRun, long errors) {
        RateManager rate = rules.createRatingDialog();
        rate.usageStats.widgetLaunchCount = sessions;
        rate.usageStats.launchCount = uses;
        rate.usageStats.firstRunTime = System.currentTimeMillis() - sinceFirstRun;
        rate.usageStats.errorCount = errors;
        return rate.showRateDialog(rules);
    }

    SharedPreferences ratePrefs() {
        return ctx.getSharedPreferences("my.flashcall.rate.pref_file.1", Context.MODE_PRIVATE);
    }

    void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline is a null active network; online is a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    void install(String pkg, String label, boolean launcher) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label is the name the picker and editor show, such as Maps.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(ctx.getPackageManager()).installPackage(info);
        shadowOf(ctx.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xFF00FF00));
        // Without the MAIN/LAUNCHER activity the package is installed but not launchable, like the
        // service app in the first test.
        if (launcher) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    static Rule rule(long rank, boolean derived) {
        Rule rule = new Rule();
        rule.packageNames = Arrays.asList("org.example.maps");
        rule.mainRank = rank;
        rule.derived = derived;
        return rule;
    }

    static List<Long> ranks(List<Rule> rules) {
        Long[] ranks = new Long[rules.size()];
        for (int i = 0; i < ranks.length; i++) {
            ranks[i] = rules.get(i).mainRank;
        }
        return Arrays.asList(ranks);
    }

    static boolean green(AddRuleActivity editor, int id) {
        // A condition counts as selected when its background was inflated from the green drawable.
        return shadowOf(editor.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.green_alpha_small_p;
    }

    static void pickTime(AddRuleActivity editor, int button, int hour, int minute) {
        editor.findViewById(button).performClick();
        // The time picker is the latest dialog. Setting the time and pressing its positive button
        // delivers the time to the editor, and idling runs whatever that posts.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static Button undoButton(RulesActivity rules) {
        // The undo bar is taken as the second child of the content frame, with its message first
        // and its action button second. The message check confirms that the right view was found.
        ViewGroup bar = (ViewGroup) ((ViewGroup) rules.findViewById(android.R.id.content)).getChildAt(1);
        assertEquals("Rule removed", ((TextView) bar.getChildAt(0)).getText().toString());
        return (Button) bar.getChildAt(1);
    }

    static void idle() {
        // Runs the main-looper work due within the next 20 ms, including short delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void tap(RecyclerView list, int row) {
        // A down and an up at the row's centre make up a tap the list's own touch handling sees.
        touch(list, row, MotionEvent.ACTION_DOWN, 0);
        touch(list, row, MotionEvent.ACTION_UP, 0);
        idle();
    }

    /** Drags the row sideways by 5/8 of its width, -1 to the left, 1 to the right, and lets go. */
    static void swipe(RecyclerView list, int row, int direction) {
        touch(list, row, MotionEvent.ACTION_DOWN, 0);
        // Moves in steps of 1/8 of the row width up to 5/8, so the drag arrives gradually, as a
        // finger's would.
        for (int i = 1; i <= 5; i++) {
            touch(list, row, MotionEvent.ACTION_MOVE, direction * i / 8f);
        }
        // The finger lifts where the last move left it.
        touch(list, row, MotionEvent.ACTION_UP, direction * 5 / 8f);
        idle();
    }

    static void touch(RecyclerView list, int row, int action, float widths) {
        View child = list.getChildAt(row);
        long now = SystemClock.uptimeMillis();
        // x is the row's centre shifted by the given fraction of its width, and y is the row's
        // vertical middle.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, child.getLeft() + child.getWidth() * (0.5f + widths),
                child.getTop() + child.getHeight() / 2f, 0));
    }
}
