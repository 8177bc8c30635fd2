/*
 * Gathers device context (network type, detected activity, headphone state) into the shared
 * settings and, once enough readings have arrived, rebuilds the suggested app list and refreshes
 * the widget. takeSnapshot resets snapshotCount and starts three readers; each increments the
 * counter before merging its result through publishSnapshot, which only recomputes when the count
 * has reached 2. collectApps turns stored rules plus recent usage into the icon list and prunes
 * rules for apps that no longer resolve. registerFences sets up Awareness fences for headphone and
 * activity changes, and two lazily built single-thread executors serialize the asynchronous work.
 */
package app.snapshot;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.awareness.FenceApi;
import com.google.android.gms.awareness.FenceClient;
import com.google.android.gms.awareness.fence.AwarenessFence;
import com.google.android.gms.awareness.fence.ContextFence;
import com.google.android.gms.awareness.fence.DetectedActivityFence;
import com.google.android.gms.awareness.fence.FenceUpdateCall;
import com.google.android.gms.awareness.fence.FenceUpdateEntry;
import com.google.android.gms.awareness.fence.FenceUpdateRequestImpl;
import com.google.android.gms.awareness.fence.HeadphoneCondition;
import com.google.android.gms.awareness.fence.HeadphoneProto;
import com.google.android.gms.awareness.fence.KeyedFence;
import com.google.android.gms.awareness.snapshot.DetectedActivityResponse;
import com.google.android.gms.awareness.snapshot.DetectedActivityResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.TaskStatusListener;
import com.google.android.gms.common.internal.VoidResultConverter;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessListenerEntry;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.TaskImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.support.SafeTracker;
import app.network.NetworkHelper;
import app.model.rule.AppTarget;
import app.model.rule.Rule;
import app.model.rule.RuleConditions;
import app.model.rule.RuleRequest;
import app.storage.DatabaseManager;
import app.storage.table.BaseDao;
import app.usage.UsageStatsReader;
import app.usage.WidgetHelper;
import my.evlenor.app.AddRuleActivity;
import my.evlenor.app.MyEvleNorApp;
import my.evlenor.app.logic.MyFenceReceiver;

public class SnapshotCollector
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public Context context;

    /**
     * Number of readings finished since the last takeSnapshot reset; publishSnapshot and
     * snapshotFallback treat 2 or more as enough to rebuild the app list.
     */
    public volatile int snapshotCount;

    public WidgetHelper widgetHelper;

    /**
     * Runs network publication and the Awareness activity callbacks one at a time; it is created
     * on first use by getSnapshotExecutor.
     */
    public ThreadPoolExecutor snapshotExecutor;

    public SafeTracker tracker;

    /**
     * A separate single-thread executor, used by startSnapshotIfIdle to run whole takeSnapshot
     * passes.
     */
    public ThreadPoolExecutor activityExecutor;
    /**
     * Broadcast intent shared by every fence registered in registerFences.
     */
    public PendingIntent fenceIntent;
    /**
     * Set from outside; onConnectionFailed uses it only when it is non-null and casts it to
     * AddRuleActivity.PlayServicesListener.
     */
    public Listener listener;

    public SnapshotCollector(Context context, SafeTracker tracker, WidgetHelper widgetHelper) {
        this.context = context;
        this.tracker = tracker;
        this.widgetHelper = widgetHelper;
    }

    /**
     * Main entry point when new snapshot is needed
     */
    public void takeSnapshot() {
        try {
            // The counter is reset before the readers start, so the readiness check counts only
            // this pass. The network reading publishes on the snapshot executor, the activity
            // reading later from Awareness, and the headphone reading synchronously, so the order
            // in which they arrive varies.
            snapshotCount = 0;
            snapshotNetwork(MyEvleNorApp.getSettingsStore().getSettings());
            registerActivityListener();
            snapshotHeadphones();
        } catch (Exception e) {
            MyEvleNorApp.errorReporter.logError(context, "taking snapshot", true, e);
        }
    }


    /**
     * For consolidating rules and application lists
     */
    public List<AppTarget> collectApps(Context context, RuleRequest request, int appCount, boolean launcher) {

        // Returns at most appCount ranked apps, or appCount + 1 when launcher adds its own entry
        // in front; any exception logs and yields an empty list.
        try {
            List<Rule> rules =
                    DatabaseManager.getInstance(context).getStore().findAll();


            RuleEngine engine = new RuleEngine();

            List<Candidate> recent;
            try {
                UsageStatsReader reader = new UsageStatsReader();
                // Without usage-access permission, the ranking proceeds from rules alone.
                if (reader.hasUsageStatsPermission(context)) {
                    recent = reader.getRecentlyUsedApps(context);
                } else {
                    recent = new ArrayList<>();
                }
            } catch (Exception e) {
                MyEvleNorApp.errorReporter.logError(context, "usagestats", true, e);
                recent = new ArrayList<>();
            }

            List<Candidate> other;
            try {
                other = new ArrayList<>();
            } catch (Exception e) {
                MyEvleNorApp.errorReporter.logError(context, "usagestats", true, e);
                other = new ArrayList<>();
            }
            recent.addAll(other);


            // Suggestions combine the stored rules, the current conditions in request and recent
            // app usage; the repository then picks up to appCount targets from them.
            List suggestions = engine.buildSuggestions(rules, request, recent);

            List<AppTarget> tops = MyEvleNorApp.getAppRepository()
                    .selectCandidates(context, suggestions, appCount);

            int resultSize = tops.size();
            // If the repository returns more than requested, subList keeps only the first appCount
            // entries.
            if (resultSize > appCount) {
                tops = tops.subList(0, appCount);
            }

            if (launcher) {
                // Inserting at index 0 puts this entry first and can push the size to appCount +
                // 1.
                tops.add(0, new AppTarget("com.kapron.ap.evlenor", null, 0L));
            }


            //put a random cached app in the last slot unless it is listed already
            if (tops.size() >= appCount) {
                // Example: with appCount 4, four picks plus the launcher entry give size 5, so
                // slot five is replaced by a random cached candidate unless that package is
                // already among the five. A list shorter than appCount is left unchanged.
                CandidateSelector cache = MyEvleNorApp.getAppRepository();
                AppTarget top = null;
                try {
                    // Errors while reading the cache are swallowed, which leaves the last slot as
                    // it was.
                    int cachedCount = cache.cache.getCandidates().size();
                    if (cachedCount > 0) {
                        top = new AppTarget(((Candidate) cache.cache.getCandidates()
                                .get(cache.random.nextInt(cachedCount))).packageName, null, 0L);
                    }
                } catch (Exception e) {
                }
                if (top != null) {
                    boolean listed = false;
                    for (AppTarget t : tops) {
                        if (t.packageName.equals(top.packageName)) {
                            listed = true;
                            break;
                        }

                    }

                    if (!listed) {
                        tops.set(tops.size() - 1, top);
                    }
                }
            }

            PackageManager pm = context.getPackageManager();
            for (AppTarget tr : tops) {
                try {
                    // The icon lookup doubles as an install check: a package that no longer
                    // resolves triggers handleUninstalled, and its target stays in the returned
                    // list without an icon set.
                    tr.icon = pm.getApplicationIcon(tr.packageName);
                } catch (Exception e) {
                    handleUninstalled(tr, context);
                }
            }

            return tops;

        } catch (Exception e) {
            MyEvleNorApp.errorReporter.logError(context, "conclude", true, e);
        }

        return new ArrayList<>();

    }

    public final void registerActivityListener() {
        try {
            // Both the failure callback and the success callback run on the snapshot executor, so
            // they are serialized with the network publication.
            Task<DetectedActivityResponse> act = Awareness.getSnapshotClient(context).getDetectedActivity();
            act.addOnFailureListener(getSnapshotExecutor(), new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // A failed reading still counts toward the threshold, so snapshotFallback can
                    // rebuild from the stored settings once another reading has arrived.
                    incrementSnapshotCount();
                    try {
                        snapshotFallback();
                    } catch (Exception e1) {
                    }

                }
            });
            ThreadPoolExecutor executor = getSnapshotExecutor();
            OnSuccessListener onActivity = new OnSuccessListener() {
                @Override
                public void onSuccess(Object result) {
                    DetectedActivityResponse ar = (DetectedActivityResponse) result;
                    try {
                        incrementSnapshotCount();
                        ActivityRecognitionResult act =
                                ((DetectedActivityResult) ar.getResult()).getActivityRecognitionResult();

                        // Takes the most probable activity. If that is ON_FOOT and another guess
                        // exists, the second one is used instead; for example, [ON_FOOT, WALKING]
                        // yields WALKING.
                        DetectedActivity activity = act.getProbableActivities().get(0);
                        if (activity.getType() == DetectedActivity.ON_FOOT && act.getProbableActivities().size() > 1) {
                            activity = act.getProbableActivities().get(1);
                        }

                        // Locks the collector so this read-modify-merge of the settings does not
                        // interleave with snapshotHeadphones or quickSnapshot, which lock the same
                        // object.
                        synchronized (SnapshotCollector.this) {
                            RuleRequest snap = MyEvleNorApp.getSettingsStore().getSettings();
                            snap.conditions.activity = activity.getType();
                            publishSnapshot(snap);
                        }
                    } catch (Exception e) {
                        MyEvleNorApp.errorReporter.logError(context,
                                "Could not get the current activity", false, e
                        );

                        try {
                            snapshotFallback();
                        } catch (Exception e1) {
                        }
                    }

                }
            };
            // The success listener is placed on the task's listener queue together with the
            // snapshot executor it should run on, and then flushIfComplete is invoked.
            TaskImpl task = (TaskImpl) act;
            task.listenerQueue.add(new SuccessListenerEntry<>(executor, onActivity));
            task.flushIfComplete();
        } catch (Exception e) {
            // If the request cannot even be set up, the pass continues from the stored settings
            // through snapshotFallback.
            MyEvleNorApp.errorReporter.logError(context, "activity snapshot", true, e);
            try {
                snapshotFallback();
            } catch (Exception ex1) {
            }
        }
    }

    /**
     * Mutates request.conditions in place. The generation checks run in order (2G, 3G, 4G), and
     * each one overrides the flags set before it. An active Wi-Fi connection finally overrides
     * them all. If nothing matches, the flags keep the values request already held.
     */
    public final void snapshotNetwork(final RuleRequest request) {
        try {
            NetworkHelper net = new NetworkHelper();

            final RuleConditions status = request.conditions;

            boolean is2g = false;

            // generationOf is tried on both the type and the subtype; a null NetworkInfo skips the
            // check.
            NetworkInfo mobile = net.getNetworkInfo(context);

            if (mobile != null) {
                if ("2G".equals(NetworkHelper.generationOf(mobile.getType())) ||
                        "2G".equals(NetworkHelper.generationOf(mobile.getSubtype()))
                        ) {
                    is2g = true;
                }
            }

            // A 2G reading clears all three online flags rather than setting one.
            if (is2g) {
                status.online3G = false;
                status.online4G = false;
                status.onWiFi = false;
            }

            mobile = net.getNetworkInfo(context);

            boolean f3g = false;
            if (mobile != null) {
                if ("3G".equals(NetworkHelper.generationOf(mobile.getType())) ||
                        "3G".equals(NetworkHelper.generationOf(mobile.getSubtype()))
                        ) {
                    f3g = true;
                }
            }

            if (f3g) {
                status.online3G = true;
                status.online4G = false;
                status.onWiFi = false;
            }


            mobile = net.getNetworkInfo(context);

            boolean f4g = false;
            if (mobile != null) {
                if ("4G".equals(NetworkHelper.generationOf(mobile.getType())) ||
                        "4G".equals(NetworkHelper.generationOf(mobile.getSubtype()))
                        ) {
                    f4g = true;
                }
            }

            if (f4g) {
                status.online3G = false;
                status.online4G = true;
                status.onWiFi = false;
            }

            boolean wifi = false;
            try {
                ConnectivityManager cm =
                        (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo active = cm.getActiveNetworkInfo();
                if (active != null && active.isConnected() &&
                        active.getType() == ConnectivityManager.TYPE_WIFI) {
                    wifi = true;
                }
            } catch (Exception e) {
                // When connectivity cannot be read, Wi-Fi is assumed, so onWiFi is set and the
                // mobile flags are cleared.
                wifi = true;
                MyEvleNorApp.errorReporter.logError(context, "wifi?", true, e);
            }


            if (wifi) {
                status.onWiFi = true;
                status.online3G = false;
                status.online4G = false;
            }

            // The count increment and the merge happen on the snapshot executor after this method
            // returns, in order with the activity callbacks.
            getSnapshotExecutor().execute(new Runnable() {
                public void run() {
                    try {
                        incrementSnapshotCount();
                        publishSnapshot(request);
                    } catch (Exception e) {
                        MyEvleNorApp.errorReporter.logError(context, "net snapshot async", true, e);
                    }
                }
            });

        } catch (Exception e) {
            // A failed network reading still counts toward the threshold before the fallback
            // check.
            incrementSnapshotCount();
            try {
                snapshotFallback();
            } catch (Exception ex1) {
            }
            MyEvleNorApp.errorReporter.logError(context, "net snapshot", true, e);
        }

    }

    /**
     * Lazily builds a single-thread executor with an unbounded queue, so submitted tasks run one
     * after another in submission order.
     */
    public ThreadPoolExecutor getSnapshotExecutor() {
        if (snapshotExecutor == null) {
            snapshotExecutor =
                    new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>());
        }

        return snapshotExecutor;
    }

    /**
     * Kept apart from the snapshot executor; startSnapshotIfIdle checks its active count to decide
     * whether a pass is already running.
     */
    public final ThreadPoolExecutor getActivityExecutor() {
        if (activityExecutor == null) {
            activityExecutor =
                    new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>());
        }

        return activityExecutor;
    }

    /**
     * Called when a target's icon cannot be loaded. Every stored rule whose packageNames contain
     * the package is deleted, and then the selector's cache is replaced with a new CandidateCache.
     */
    public final void handleUninstalled(AppTarget target, Context context) {
        try {
            BaseDao<Rule.RuleId, Rule> dao = DatabaseManager.getInstance(context)
                    .getStore();
            List<Rule> rules = dao.findAll();
            for (Rule rule : rules) {
                if (rule.packageNames.contains(target.packageName)) {
                    dao.delete(rule.value);
                }
            }


            CandidateSelector cache = MyEvleNorApp.getAppRepository();
            synchronized (cache) {
                cache.cache = new CandidateCache();
            }

        } catch (Exception e) {
            MyEvleNorApp.errorReporter.logError(context, "handle uninstalled", true, e);
        }

    }

    /**
     * Reads the headset state and publishes it under the collector's lock; this counts as one
     * reading toward the threshold.
     */
    public final void snapshotHeadphones() {
        try {
            synchronized (this) {

                incrementSnapshotCount();
                RuleRequest snap = MyEvleNorApp.getSettingsStore().getSettings();
                snap.conditions.headphones = isHeadsetConnected();

                publishSnapshot(snap);

            }
        } catch (Exception e) {
            MyEvleNorApp.errorReporter.logError(context, "headphone snapshot", true, e);
            try {
                snapshotFallback();
            } catch (Exception e1) {
            }
        }

    }

    public boolean isHeadsetConnected() {
        try {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Wired, Bluetooth SCO or A2DP output each count as headphones; if the check fails,
            // the result is not connected.
            boolean connected = am.isWiredHeadsetOn() ||
                    am.isBluetoothScoOn() ||
                    am.isBluetoothA2dpOn();

            return connected;
        } catch (Exception e) {
            MyEvleNorApp.errorReporter.logError(context, "checking headset", true, e);
        }

        return false;
    }

    /**
     * Used when a reading fails: it recomputes the app list from the settings already stored,
     * under the same snapshotCount >= 2 rule as publishSnapshot. Exceptions propagate, so callers
     * wrap it.
     */
    public final void snapshotFallback() {

        RuleRequest snap = MyEvleNorApp.getSettingsStore().getSettings();
        boolean ready = snapshotCount >= 2;
        if (ready) {

            if (widgetHelper.isSupported()) {
                MyEvleNorApp.setAppList(collectApps(context, snap, widgetHelper.getIconCount(context), true));
            }

            widgetHelper.sendWidgetUpdate(context);
        }

    }

    /**
     * Merges the reading into the shared settings first, so later readings build on it. Once at
     * least two readings are counted, it rebuilds the widget app list with the launcher entry and
     * sends a widget update. Example: after takeSnapshot, the first reading leaves the count at 1
     * and only merges; the second reaches 2 and refreshes, as does each later one.
     */
    public final void publishSnapshot(RuleRequest snapshot) {

        MyEvleNorApp.getSettingsStore().mergeSettings(snapshot);
        boolean ready = snapshotCount >= 2;
        if (ready) {

            if (widgetHelper.isSupported()) {
                MyEvleNorApp.setAppList(collectApps(context, snapshot, widgetHelper.getIconCount(context), true));
            }

            widgetHelper.sendWidgetUpdate(context);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // Only when a listener is set: shows its view and bumps the persisted error counter. The
        // field is pre-incremented so that memory and storage hold the same value.
        if (listener != null) {
            GooglePlayServicesUtil.getErrorString(connectionResult.getErrorCode());
            AddRuleActivity.PlayServicesListener activity = (AddRuleActivity.PlayServicesListener) listener;

            try {
                activity.view.setVisibility(View.VISIBLE);
                EngagementStats stats = EngagementStats.getInstance(activity.activity);
                stats.saveValue(activity.activity, ++stats.errorCount, "evlenor.user.engagement.errors.11112");

            } catch (Exception e) {
                MyEvleNorApp.errorReporter.logError(activity.activity, "handling playservices failure", true, e);
            }
        }

        // The connection result is logged whether or not a listener is set.
        tracker.logMessage(
                context, "location service connection " +
                        connectionResult.toString(), false
        );
    }

    @Override
    public void onConnected(Bundle bundle) {
        // nothing to do once connected
    }

    /**
     * Synchronized so that increments from different threads are not lost; returns the value from
     * before the increment.
     */
    public final synchronized int incrementSnapshotCount() {
        return snapshotCount++;
    }

    /**
     * Headphone-only refresh. Unlike snapshotHeadphones, it ignores the readiness threshold and
     * always rebuilds the app list and updates the widget.
     */
    public void quickSnapshot() {
        try {
            synchronized (this) {

                incrementSnapshotCount();
                RuleRequest snap = MyEvleNorApp.getSettingsStore().getSettings();
                snap.conditions.headphones = isHeadsetConnected();
                MyEvleNorApp.getSettingsStore().mergeSettings(snap);

                if (widgetHelper.isSupported()) {
                    MyEvleNorApp.setAppList(collectApps(context, snap, widgetHelper.getIconCount(context), true));
                }

                widgetHelper.sendWidgetUpdate(context);
            }
        } catch (Exception e) {
            MyEvleNorApp.errorReporter.logError(context, "quick snap snapshot", true, e);
        }
    }

    /**
     * Runs a full takeSnapshot on the activity executor only when that executor's thread is idle;
     * calls made while a pass is running are dropped rather than queued.
     */
    public void startSnapshotIfIdle() {
        if (getActivityExecutor().getActiveCount() == 0) {
            getActivityExecutor().execute(new Runnable() {
                public void run() {
                    takeSnapshot();
                }
            });
        }
    }

    /**
     * Registers three fences (headphone plugged, headphone unplugged, and a detected-activity
     * fence for the listed movement types), all delivering to one broadcast PendingIntent aimed at
     * MyFenceReceiver. They are sent as a single update through the Awareness client's
     * GoogleApiClient, and the pending result is bridged into a Task whose failures are logged on
     * the main thread.
     */
    public void registerFences() {

        try {
            //fence
            Intent intent = new Intent("com.example.evlenor.EVLENOR_FENCE_ACTION");
            intent.setClass(context, MyFenceReceiver.class);
            fenceIntent = PendingIntent.getBroadcast(context, 0,
                    intent, 0);


            FenceClient client = Awareness.getFenceClient(context);
            ArrayList<FenceUpdateEntry> fences = new ArrayList<>();

            String plgKey = "MyCLHeadphonePluggedFenceKey";
            ContextFence plugged = ContextFence.headphone(new HeadphoneCondition(
                    HeadphoneCondition.of(HeadphoneProto.Transition.HEADPHONE_PLUGGING, 3000L, 0)));
            PendingIntent pluggedIntent = fenceIntent;
            // Preconditions throw on an empty key or a null fence or intent; such an exception
            // aborts the whole registration and is logged by the outer catch.
            Preconditions.checkNotEmpty(plgKey);
            Preconditions.checkNotNull(plugged);
            Preconditions.checkNotNull(pluggedIntent);
            fences.add(new FenceUpdateEntry(2, new KeyedFence(plgKey, plugged), pluggedIntent, null));

            String unplgKey = "MyCLHeadphoneUnpluggedFenceKey";
            ContextFence unplugged = ContextFence.headphone(new HeadphoneCondition(
                    HeadphoneCondition.of(HeadphoneProto.Transition.HEADPHONE_UNPLUGGING, 3000L, 0)));
            PendingIntent unpluggedIntent = fenceIntent;
            Preconditions.checkNotEmpty(unplgKey);
            Preconditions.checkNotNull(unplugged);
            Preconditions.checkNotNull(unpluggedIntent);
            fences.add(new FenceUpdateEntry(2, new KeyedFence(unplgKey, unplugged), unpluggedIntent, null));

            AwarenessFence fence = DetectedActivityFence.during(DetectedActivity.IN_VEHICLE, DetectedActivity.ON_FOOT,
                    DetectedActivity.RUNNING, DetectedActivity.WALKING, DetectedActivity.ON_BICYCLE);
            PendingIntent activityIntent = fenceIntent;
            String activityKey = "MyCLActivityFenceKey";
            Preconditions.checkNotEmpty(activityKey);
            Preconditions.checkNotNull(fence);
            Preconditions.checkNotNull(activityIntent);
            fences.add(new FenceUpdateEntry(2, new KeyedFence(activityKey, (ContextFence) fence), activityIntent,
                    null));

            FenceUpdateRequestImpl spec = new FenceUpdateRequestImpl(fences);
            FenceApi fenceApi = Awareness.FenceApi;
            GoogleApiClient apiClient = client.asGoogleApiClient();
            PendingResult call = apiClient.enqueue(new FenceUpdateCall(apiClient, spec));
            VoidResultConverter resultConverter = new VoidResultConverter();
            PendingResultUtil.StatusConverter errorConverter = PendingResultUtil.DEFAULT_STATUS_CONVERTER;
            TaskCompletionSource source = new TaskCompletionSource<>();
            call.addStatusListener(new TaskStatusListener(call, source, resultConverter, errorConverter));
            TaskImpl update = source.getTask();
            // Only failures are observed; a successful update is not reported.
            update.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {

                @Override
                public void onFailure(Exception e) {
                    MyEvleNorApp.errorReporter.logError(context, "fences ", false, e);
                }
            });

        } catch (
                Exception e) {
            MyEvleNorApp.errorReporter.logError(context, "reg fence", true, e);
        }
    }

    /**
     * An empty type; onConnectionFailed casts any set listener to
     * AddRuleActivity.PlayServicesListener.
     */
    public interface Listener {
    }


}
