// Stand-in for Play Services' queued failure listener (obfuscated c.b.b.b.m.o).
package c.b.b.b.m;

import java.util.concurrent.Executor;

class o<T> implements q<T> {

    private final Executor executor;
    private final c_2 listener;

    o(Executor executor, c_2 listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void a(u<T> task) {
        Exception failure = task.getException();
        if (failure != null) {
            executor.execute(() -> listener.b(failure));
        }
    }
}
