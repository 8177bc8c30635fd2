// Stand-in for Play Services' task implementation (internal, no public name): listenerQueue
// queues listeners, flushIfComplete() hands them the outcome once the task is complete.
package com.google.android.gms.tasks;

import java.util.Objects;
import java.util.concurrent.Executor;

public class TaskImpl<T> extends Task<T> {

    public final TaskListenerQueue<T> listenerQueue = new TaskListenerQueue<>();

    private boolean complete;
    private T result;
    private Exception failure;

    @Override
    public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
        listenerQueue.add(new FailureListenerEntry<>(executor, listener));
        flushIfComplete();
        return this;
    }

    /** Completes with a result. */
    public void setResult(T value) {
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            result = value;
            complete = true;
        }
        flushIfComplete();
    }

    /** Completes with a failure. */
    public void setException(Exception e) {
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            failure = Objects.requireNonNull(e);
            complete = true;
        }
        flushIfComplete();
    }

    public void flushIfComplete() {
        synchronized (this) {
            if (!complete) {
                return;
            }
        }
        listenerQueue.flush(this);
    }

    /**
     * Returns null before completion or after failure, whereas the library's public getResult
     * throws IllegalStateException when incomplete and RuntimeExecutionException on failure.
     */
    synchronized T getResult() {
        return result;
    }

    synchronized Exception getException() {
        return failure;
    }
}
