// Stand-in for androidx WorkManagerImpl: runs each enqueued periodic request right away and then
// every interval (a Handler on the main Looper keeps the schedule), creating the worker by
// reflection and calling doWork on one background thread; unique names and tags pick the
// schedules that REPLACE and cancelAllWorkByTag stop.
package androidx.work.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WorkManagerImpl {
    private static final String TAG = "WorkManagerImpl";
    private static WorkManagerImpl instance;

    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "WorkManager worker");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Schedules live only in this map and on the Handler, so they end with the process, unlike
     * androidx, which stores work in a database and resumes it after a restart.
     */
    private final Map<String, Schedule> uniqueWork = new HashMap<>();

    private WorkManagerImpl(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized WorkManagerImpl getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new WorkManagerImpl(appContext);
        }
        return instance;
    }

    public synchronized void enqueueUniquePeriodicWork(String uniqueWorkName,
            ExistingPeriodicWorkPolicy existingPeriodicWorkPolicy, PeriodicWorkRequest periodicWork) {
        Schedule existing = uniqueWork.get(uniqueWorkName);
        if (existing != null) {
            if (existingPeriodicWorkPolicy == ExistingPeriodicWorkPolicy.KEEP) {
                return;
            }
            existing.cancel();
        }
        Schedule schedule = new Schedule(periodicWork);
        uniqueWork.put(uniqueWorkName, schedule);
        schedule.run();
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        Iterator<Schedule> schedules = uniqueWork.values().iterator();
        while (schedules.hasNext()) {
            Schedule schedule = schedules.next();
            if (schedule.request.getTags().contains(tag)) {
                schedule.cancel();
                schedules.remove();
            }
        }
    }

    private final class Schedule implements Runnable {
        final PeriodicWorkRequest request;
        private volatile boolean cancelled;

        Schedule(PeriodicWorkRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            executor.execute(this::runWorker);
            handler.postDelayed(this, request.getIntervalMillis());
        }

        void cancel() {
            cancelled = true;
            handler.removeCallbacks(this);
        }

        private void runWorker() {
            if (cancelled) {
                return;
            }
            try {
                Worker worker = request.getWorkerClass()
                        .getDeclaredConstructor(Context.class, WorkerParameters.class)
                        .newInstance(appContext, new WorkerParameters(request.getId(), request.getTags()));
                // A retry result is only logged here, unlike androidx, which runs the work again
                // after a backoff delay.
                Log.i(TAG, "Worker result " + worker.doWork() + " for " + request.getWorkerClass().getName());
            } catch (Exception e) {
                Log.e(TAG, "Work " + request.getId() + " failed", e);
            }
        }
    }
}
