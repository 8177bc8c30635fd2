// Stand-in for Play Services' task listener queue (obfuscated c.b.b.b.m.r).
package c.b.b.b.m;

import java.util.ArrayDeque;
import java.util.Queue;

public class r<T> {

    private final Queue<q<T>> entries = new ArrayDeque<>();

    public synchronized void b(q<T> entry) {
        entries.add(entry);
    }

    /** Tells every queued entry that the task is complete, and empties the queue. */
    void a(u<T> task) {
        while (true) {
            q<T> entry;
            synchronized (this) {
                entry = entries.poll();
            }
            if (entry == null) {
                return;
            }
            entry.a(task);
        }
    }
}
