// Stand-in for Play Services' status listener (internal, no public name) that completes a task
// source from a pending call: its converted result on success, else the converted failure.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskStatusListener implements PendingResult.StatusListener {

    private final PendingResult call;
    private final TaskCompletionSource<Object> source;
    private final VoidResultConverter results;
    private final PendingResultUtil.StatusConverter errors;

    public TaskStatusListener(PendingResult call, TaskCompletionSource<Object> source, VoidResultConverter results,
            PendingResultUtil.StatusConverter errors) {
        this.call = call;
        this.source = source;
        this.results = results;
        this.errors = errors;
    }

    @Override
    public void onComplete(int statusCode) {
        // Only 0 succeeds here, while the library's Status also counts negative codes as success.
        if (statusCode == 0) {
            source.getTask().setResult(results.convert(call));
        } else {
            source.getTask().setException(errors.convert(statusCode));
        }
    }
}
