// Stand-in for Play Services' PendingResult (obfuscated c.b.b.b.e.m.e): an api call whose status
// listeners hear its status code (0 = success) once it completes.
package c.b.b.b.e.m;

import java.util.ArrayList;
import java.util.List;

public abstract class e_2 {

    public interface a_2 {
        void a(int statusCode);
    }

    private final List<a_2> listeners = new ArrayList<>();
    private Integer status;

    /** Does the call's work and completes it. */
    public abstract void run();

    public void b(a_2 listener) {
        Integer done;
        synchronized (this) {
            done = status;
            if (done == null) {
                listeners.add(listener);
            }
        }
        if (done != null) {
            listener.a(done);
        }
    }

    protected void complete(int statusCode) {
        List<a_2> waiting;
        synchronized (this) {
            status = statusCode;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (a_2 listener : waiting) {
            listener.a(statusCode);
        }
    }
}
