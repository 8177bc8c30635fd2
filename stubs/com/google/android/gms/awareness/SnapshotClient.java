// Stand-in for Play Services' SnapshotClient: its detected activity task completes with the
// activities of the device reading (Awareness.setDetectedActivities), and fails when there are none.
package com.google.android.gms.awareness;

import com.google.android.gms.awareness.snapshot.DetectedActivityResponse;
import com.google.android.gms.awareness.snapshot.DetectedActivityResult;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskImpl;

import java.util.List;

public final class SnapshotClient {

    public Task<DetectedActivityResponse> getDetectedActivity() {
        TaskImpl<DetectedActivityResponse> task = new TaskImpl<>();
        List<DetectedActivity> now = Awareness.reading;
        if (now.isEmpty()) {
            task.setException(new IllegalStateException("no detected activity"));
        } else {
            task.setResult(new DetectedActivityResponse(
                    new DetectedActivityResult(new ActivityRecognitionResult(now))));
        }
        return task;
    }
}
