// Stand-in for Play Services' DetectedActivityResult.
package com.google.android.gms.awareness.snapshot;

import com.google.android.gms.location.ActivityRecognitionResult;

public class DetectedActivityResult {

    private final ActivityRecognitionResult result;

    public DetectedActivityResult(ActivityRecognitionResult result) {
        this.result = result;
    }

    public ActivityRecognitionResult getActivityRecognitionResult() {
        return result;
    }
}
