// Stand-in for Play Services' task listener entry (internal, no public name): told once the task is complete.
package com.google.android.gms.tasks;

public interface TaskListenerEntry<T> {
    void onComplete(TaskImpl<T> task);
}
