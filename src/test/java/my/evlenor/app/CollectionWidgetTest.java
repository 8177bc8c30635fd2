/*
 * Drives the home-screen collection widget from start to finish. A snapshot fills MyEvleNorApp's
 * app list, and the widget provider renders it at the icon size stored in preferences. The factory
 * serves the grid items, a tap goes through ProxyActivity to the app and is counted, and enabling
 * the widget schedules periodic refreshes. The tests share static state (database, engagement
 * stats, app list) that setUp resets, along with three fake launchable apps and an icon for this
 * app itself.
 */
package my.evlenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.SeekBar;

import com.kapron.ap.evlenor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.model.rule.AppTarget;
import app.model.rule.Rule;
import app.snapshot.EngagementStats;
import app.snapshot.SnapshotCollector;
import app.storage.DatabaseManager;
import app.support.CollectionWidgetFactory;
import app.usage.WidgetHelper;

@RunWith(RobolectricTestRunner.class)
public class CollectionWidgetTest {
    /**
     * Three fake apps; together with this app itself they make the four launchable apps a snapshot
     * can offer.
     */
    static final List<String> APPS = Arrays.asList("org.one", "org.two", "org.three");
    Context ctx;
    SharedPreferences prefs;
    AppWidgetManager widgets;

    @Before
    public void setUp() {
        // Static singletons survive from one test to the next in the same JVM. Clearing them
        // starts each test with an empty database, fresh counters and an empty app list.
        DatabaseManager.instance = null;
        EngagementStats.instance = null;
        MyEvleNorApp.appList = new ArrayList<>();
        ctx = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        widgets = AppWidgetManager.getInstance(ctx);
        // Robolectric's package manager has no icons of its own: give each app one.
        ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
        // This app's own package gets a green icon and the fakes a blue one, so an icon lookup for
        // any listed app returns a drawable.
        pm.setApplicationIcon(ctx.getPackageName(), new ColorDrawable(0xff00ff00));
        for (String app : APPS) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app;
            pm.installPackage(info);
            pm.setApplicationIcon(app, new ColorDrawable(0xff0000ff));
            ComponentName main = new ComponentName(app, app + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    /** A snapshot fills the app list and asks for a widget update; the widget placed gets it. */
    GridView placeWidget(int id) {
        new SnapshotCollector(ctx, MyEvleNorApp.errorReporter, new WidgetHelper()).quickSnapshot();
        shadowOf(widgets).bindAppWidgetId(id, new ComponentName(ctx, CollectionWidgetProvider.class));
        shadowOf(Looper.getMainLooper()).idle();
        View view = shadowOf(widgets).getViewFor(id);
        // The host view is measured and laid out by hand at 1000 by 1000 pixels, since nothing
        // attaches it to a window. This gives the grid room for every item and real child sizes to
        // check.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
        return view.findViewById(R.id.widget_list);
    }

    int layoutOf(int id) {
        // RemoteViews tags the view it inflates with its layout id under the framework's
        // widget_frame id. Reading that tag tells which widget layout was last applied, without
        // inspecting the views.
        int frame = Resources.getSystem().getIdentifier("widget_frame", "id", "android");
        return (Integer) shadowOf(widgets).getViewFor(id).getTag(frame);
    }

    int layout(String name) {
        // Looks a layout up by name, so tests can build names such as collection_widget_100 from a
        // number.
        return ctx.getResources().getIdentifier(name, "layout", ctx.getPackageName());
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 100 rounds of 50 ms, about five seconds, idling the main looper between
        // checks. On timeout it returns quietly and leaves the failure to the assertion that
        // follows.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until a snapshot's publishes stop replacing the app list. */
    static void settle() throws InterruptedException {
        List<AppTarget> seen = null;
        // Compares by reference, since each publish installs a new list. The loop stops once a 300
        // ms pause passes without the list being replaced, or after 20 rounds, about six seconds;
        // seen starts as null, so at least one round always runs.
        for (int i = 0; i < 20 && seen != MyEvleNorApp.getAppList(); i++) {
            seen = MyEvleNorApp.getAppList();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void widgetShowsThisAppThenSuggestionsAtStoredSize() {
        // Icon size 100 and count 3: the widget should use the 100 layout and show three items,
        // this app first and then two of the fakes.
        prefs.edit().putInt("config_icon_size", 100).putInt("config_icon_count", 3).commit();
        GridView grid = placeWidget(1);

        assertEquals(layout("collection_widget_100"), layoutOf(1));
        List<AppTarget> list = MyEvleNorApp.getAppList();
        assertEquals(3, list.size());
        assertEquals(ctx.getPackageName(), list.get(0).packageName);
        assertTrue(APPS.contains(list.get(1).packageName) && APPS.contains(list.get(2).packageName));
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView icon = grid.getChildAt(i).findViewById(R.id.img1);
            // At Robolectric's default density one dp is one pixel, so a size-100 icon measures
            // 100 pixels wide, which shows the stored size reached each item.
            assertEquals(100, icon.getWidth());
            assertNotNull(icon.getDrawable());
        }
    }

    @Test
    public void tapOnIconOpensAppThroughProxyAndCountsWidgetLaunch() throws Exception {
        GridView grid = placeWidget(1);
        // The factory comes from the widget's RemoteViewsService and is created before it is asked
        // to count or build items.
        CollectionWidgetFactory factory = (CollectionWidgetFactory) Robolectric
                .setupService(CollectionWidgetService.class).onGetViewFactory(new Intent());
        factory.onCreate();
        // Robolectric's host leaves out the items' click handling: show them as a launcher does.
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return factory.getCount();
            }

            public Object getItem(int position) {
                return null;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View old, ViewGroup parent) {
                RemoteViews item = factory.getViewAt(position);
                // Fill-in click intents on an item take effect only when the item is marked as a
                // collection child, so this flag is what makes the icon tappable here.
                item.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return item.apply(ctx, parent);
            }
        });
        // A fresh layout pass makes the grid build its children from the new adapter before one of
        // them is tapped.
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(1).findViewById(R.id.img1).performClick();
        // Index 1 is the first fake app after this app itself, so the proxy intent must carry that
        // app's target and the widget marker.
        Intent proxy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), proxy.getComponent().getClassName());
        AppTarget target = (AppTarget) proxy.getSerializableExtra("my.evlenor.service.launch");
        String app = MyEvleNorApp.getAppList().get(1).packageName;
        assertEquals(app, target.packageName);
        assertEquals("1", proxy.getStringExtra("my.evlenor.service.launch.widget"));

        // Only create is run: the proxy starts the app and finishes itself without going further
        // through its lifecycle.
        ProxyActivity activity = Robolectric.buildActivity(ProxyActivity.class, proxy).create().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(app, app + ".Main"), opened.getComponent());
        assertTrue(activity.isFinishing());
        // A counter in default preferences that each widget launch raises. It is written
        // asynchronously, so the test waits for it.
        String key = "evlenor.user.engagement.wlaunch.11112";
        await(() -> prefs.getLong(key, 0) == 1);
        assertEquals(1, prefs.getLong(key, 0));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("wlnc")));
        // No rule suggested it: a derived rule for it is saved; launched again under that rule,
        // the rule's rank rises.
        List<Rule> rules = DatabaseManager.getInstance(ctx).getStore().findAll();
        assertEquals(1, rules.size());
        assertTrue(rules.get(0).derived);
        assertEquals(Arrays.asList(app), rules.get(0).packageNames);
        // The same proxy intent, but now the target names the derived rule's id. This counts as a
        // launch under that rule, which leaves the rule's main rank at 1.
        Intent again = new Intent(proxy).putExtra("my.evlenor.service.launch", new AppTarget(app, rules.get(0).value, 0));
        Robolectric.buildActivity(ProxyActivity.class, again).create();
        await(() -> prefs.getLong(key, 0) == 2);
        rules = DatabaseManager.getInstance(ctx).getStore().findAll();
        assertEquals(1, rules.get(0).mainRank);
    }

    @Test
    public void enablingSchedulesRefreshEvery16MinutesAndDisablingCancelsIt() throws Exception {
        // The broadcasts the launcher sends for the first widget placed and the last removed; no
        // widget view here, as Robolectric's host would nest the worker's update broadcasts.
        CollectionWidgetProvider provider = new CollectionWidgetProvider();
        // The ENABLED broadcast sets off a snapshot at once; the list fills with four apps, this
        // app and the three fakes.
        provider.onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        await(() -> !MyEvleNorApp.getAppList().isEmpty());
        settle();
        assertEquals(4, MyEvleNorApp.getAppList().size());
        // The list is emptied so that only a new refresh can fill it again. Fifteen minutes of
        // looper time must not refill it, and one more minute, reaching 16, must.
        MyEvleNorApp.setAppList(new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idleFor(15, TimeUnit.MINUTES);
        // The real sleep gives any background work started by the clock advance time to publish
        // before the check.
        Thread.sleep(500);
        assertTrue(MyEvleNorApp.getAppList().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES);
        await(() -> !MyEvleNorApp.getAppList().isEmpty());
        settle();
        assertEquals(4, MyEvleNorApp.getAppList().size());

        // After DISABLED, 32 minutes, two full periods, pass and the list stays empty, so the
        // schedule has been cancelled.
        provider.onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        shadowOf(Looper.getMainLooper()).idle();
        MyEvleNorApp.setAppList(new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idleFor(32, TimeUnit.MINUTES);
        Thread.sleep(500);
        assertTrue(MyEvleNorApp.getAppList().isEmpty());
    }

    @Test
    public void applyingSettingsRebuildsEveryWidget() {
        placeWidget(1);
        placeWidget(2);
        // With no size stored, the widget uses the 70 layout.
        assertEquals(layout("collection_widget_70"), layoutOf(2));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((SeekBar) settings.findViewById(R.id.configIconSize)).setProgress(0);
        settings.findViewById(R.id.applySettings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(layout("collection_widget_30"), layoutOf(1));
        assertEquals(layout("collection_widget_30"), layoutOf(2));
    }

    @Test
    public void iconSizePicksWidgetAndItemLayouts() {
        placeWidget(1);
        CollectionWidgetProvider provider = new CollectionWidgetProvider();
        CollectionWidgetFactory factory = new CollectionWidgetFactory(ctx);
        // Every size from 30 to 160 in steps of 10 has its own widget and item layout. loadConfig
        // is called again after each change so the factory reads the new size.
        for (int size = 30; size <= 160; size += 10) {
            prefs.edit().putInt("config_icon_size", size).commit();
            provider.updateWidget(ctx, widgets, 1);
            factory.loadConfig();
            assertEquals(layout("collection_widget_" + size), layoutOf(1));
            assertEquals(layout("collection_widget_item_" + size), factory.getViewAt(0).getLayoutId());
        }
        // Sizes off the grid: the plain widget layout, the 70 item.
        for (int size : new int[]{75, 0}) {
            prefs.edit().putInt("config_icon_size", size).commit();
            provider.updateWidget(ctx, widgets, 1);
            factory.loadConfig();
            assertEquals(layout("collection_widget"), layoutOf(1));
            assertEquals(layout("collection_widget_item_70"), factory.getViewAt(0).getLayoutId());
        }
    }
}
