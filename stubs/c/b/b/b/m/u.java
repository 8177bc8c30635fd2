// Stand-in for Play Services' task implementation (obfuscated c.b.b.b.m.u): b_4 queues listeners,
// g() hands them the outcome once the task is complete.
package c.b.b.b.m;

import java.util.Objects;
import java.util.concurrent.Executor;

public class u<T> extends f<T> {

    public final r<T> b_4 = new r<>();

    private boolean complete;
    private T result;
    private Exception failure;

    @Override
    public f<T> a(Executor executor, c_2 listener) {
        b_4.b(new o<>(executor, listener));
        g();
        return this;
    }

    /** Completes with a result. */
    public void b(T value) {
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            result = value;
            complete = true;
        }
        g();
    }

    /** Completes with a failure. */
    public void c(Exception e) {
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            failure = Objects.requireNonNull(e);
            complete = true;
        }
        g();
    }

    public void g() {
        synchronized (this) {
            if (!complete) {
                return;
            }
        }
        b_4.a(this);
    }

    synchronized T getResult() {
        return result;
    }

    synchronized Exception getException() {
        return failure;
    }
}
