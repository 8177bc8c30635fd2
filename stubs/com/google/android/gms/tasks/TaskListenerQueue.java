// Stand-in for Play Services' task listener queue (internal, no public name).
package com.google.android.gms.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

public class TaskListenerQueue<T> {

    private final Queue<TaskListenerEntry<T>> entries = new ArrayDeque<>();

    public synchronized void add(TaskListenerEntry<T> entry) {
        entries.add(entry);
    }

    /** Tells every queued entry that the task is complete, and empties the queue. */
    void flush(TaskImpl<T> task) {
        while (true) {
            TaskListenerEntry<T> entry;
            synchronized (this) {
                entry = entries.poll();
            }
            if (entry == null) {
                return;
            }
            entry.onComplete(task);
        }
    }
}
