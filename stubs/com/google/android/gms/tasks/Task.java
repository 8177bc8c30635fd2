// Stand-in for Play Services' Task.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

public abstract class Task<T> {

    /** Adds a failure listener, run on the executor once the task fails. */
    public abstract Task<T> addOnFailureListener(Executor executor, OnFailureListener listener);
}
