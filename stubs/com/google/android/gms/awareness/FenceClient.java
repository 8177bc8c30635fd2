// Stand-in for Play Services' FenceClient (a GoogleApi): asGoogleApiClient() is its api client.
// Not rebuilt: the fences it is given are recorded here, key -> entry, and fired by hand.
package com.google.android.gms.awareness;

import android.app.PendingIntent;

import com.google.android.gms.awareness.fence.FenceUpdateEntry;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class FenceClient {

    private static final Map<String, FenceUpdateEntry> FENCES = Collections.synchronizedMap(new LinkedHashMap<>());

    private final GoogleApiClient apiClient;

    public FenceClient(GoogleApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public GoogleApiClient asGoogleApiClient() {
        return apiClient;
    }

    /** The registered fences by key (live; a test may clear it). */
    public static Map<String, FenceUpdateEntry> fences() {
        return FENCES;
    }

    /** Fires the fence of that key: sends its PendingIntent, as the device would. */
    public static void fire(String key) throws PendingIntent.CanceledException {
        FenceUpdateEntry fence = FENCES.get(key);
        if (fence == null) {
            throw new IllegalArgumentException("no fence " + key);
        }
        fence.intent.send();
    }
}
