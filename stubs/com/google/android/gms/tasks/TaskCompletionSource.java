// Stand-in for Play Services' TaskCompletionSource: getTask() is the task it completes.
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {

    private final TaskImpl<T> task = new TaskImpl<>();

    public TaskImpl<T> getTask() {
        return task;
    }
}
