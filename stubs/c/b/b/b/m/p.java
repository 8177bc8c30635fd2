// Stand-in for Play Services' queued success listener (obfuscated c.b.b.b.m.p).
package c.b.b.b.m;

import java.util.concurrent.Executor;

public class p<T> implements q<T> {

    private final Executor executor;
    private final d_2<? super T> listener;

    public p(Executor executor, d_2<? super T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(u<T> task) {
        if (task.getException() == null) {
            T result = task.getResult();
            executor.execute(() -> listener.a(result));
        }
    }
}
