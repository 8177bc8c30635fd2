// Stand-in for Play Services' queued failure listener (internal, no public name).
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

class FailureListenerEntry<T> implements TaskListenerEntry<T> {

    private final Executor executor;
    private final OnFailureListener listener;

    FailureListenerEntry(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(TaskImpl<T> task) {
        Exception failure = task.getException();
        if (failure != null) {
            executor.execute(() -> listener.onFailure(failure));
        }
    }
}
