// Stand-in for androidx Worker: work done synchronously by doWork on WorkManagerImpl's background thread.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {

    public Worker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public abstract Result doWork();
}
