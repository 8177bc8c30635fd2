// Stand-in for Play Services' DetectedActivityFence.
package com.google.android.gms.awareness.fence;

import java.util.Arrays;

public final class DetectedActivityFence {

    /** The fence "the detected activity is one of these types". */
    public static AwarenessFence during(int... activityTypes) {
        return new ContextFence("activity in " + Arrays.toString(activityTypes));
    }
}
