// Stand-in for androidx ListenableWorker: the base of a unit of work, holding the application
// context WorkManagerImpl creates it with, and the Result a run ends with.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    private final Context appContext;

    /**
     * The parameters are dropped here, unlike androidx, which keeps them behind getId and getTags.
     */
    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public static final class Result {
        private final String kind;

        private Result(String kind) {
            this.kind = kind;
        }

        public static Result success() {
            return new Result("Success");
        }

        public static Result failure() {
            return new Result("Failure");
        }

        public static Result retry() {
            return new Result("Retry");
        }

        @Override
        public String toString() {
            return kind;
        }
    }
}
