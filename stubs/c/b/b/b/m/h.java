// Stand-in for Play Services' TaskExecutors (obfuscated c.b.b.b.m.h): a runs work on the main thread.
package c.b.b.b.m;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class h {

    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
