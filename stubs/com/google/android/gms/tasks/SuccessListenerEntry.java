// Stand-in for Play Services' queued success listener (internal, no public name).
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public class SuccessListenerEntry<T> implements TaskListenerEntry<T> {

    private final Executor executor;
    private final OnSuccessListener<? super T> listener;

    public SuccessListenerEntry(Executor executor, OnSuccessListener<? super T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(TaskImpl<T> task) {
        if (task.getException() == null) {
            T result = task.getResult();
            executor.execute(() -> listener.onSuccess(result));
        }
    }
}
