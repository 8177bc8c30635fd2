// Stand-in for Play Services' Awareness entry points: the fence client, the fence api and the
// snapshot client. Not rebuilt: the device reading is set by setDetectedActivities.
package com.google.android.gms.awareness;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.List;

public final class Awareness {

    public static final FenceApi FenceApi = new FenceApi();

    static volatile List<DetectedActivity> reading = new ArrayList<>();

    /** Plays the device: the activities it detects now; null or empty for none. */
    public static void setDetectedActivities(List<DetectedActivity> activities) {
        reading = activities == null ? new ArrayList<>() : new ArrayList<>(activities);
    }

    public static FenceClient getFenceClient(Context context) {
        return new FenceClient(new GoogleApiClient());
    }

    public static SnapshotClient getSnapshotClient(Context context) {
        return new SnapshotClient();
    }
}
