// Stand-in for Play Services' PendingResult: an api call whose status listeners hear its status
// code (0 = success) once it completes.
package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.List;

public abstract class PendingResult {

    public interface StatusListener {
        /**
         * Gets a bare int code here, where the library's listener is handed a Status object.
         */
        void onComplete(int statusCode);
    }

    private final List<StatusListener> listeners = new ArrayList<>();
    private Integer status;

    /** Does the call's work and completes it. */
    public abstract void run();

    public void addStatusListener(StatusListener listener) {
        Integer done;
        synchronized (this) {
            done = status;
            if (done == null) {
                listeners.add(listener);
            }
        }
        if (done != null) {
            listener.onComplete(done);
        }
    }

    protected void complete(int statusCode) {
        List<StatusListener> waiting;
        synchronized (this) {
            status = statusCode;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (StatusListener listener : waiting) {
            listener.onComplete(statusCode);
        }
    }
}
