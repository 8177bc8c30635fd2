// Stand-in for Play Services' GoogleApiClient: runs api calls, and its connection callbacks
// ConnectionCallbacks (connected, suspended) and OnConnectionFailedListener (connection failed).
package com.google.android.gms.common.api;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /**
     * Runs the call at once, unlike the library, which queues it.
     */
    public PendingResult enqueue(PendingResult call) {
        call.run();
        return call;
    }
}
