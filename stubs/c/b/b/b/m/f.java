// Stand-in for Play Services' Task (obfuscated c.b.b.b.m.f).
package c.b.b.b.m;

import java.util.concurrent.Executor;

public abstract class f<T> {

    /** Adds a failure listener, run on the executor once the task fails. */
    public abstract f<T> a(Executor executor, c_2 listener);
}
