// Stand-in for Play Services' ActivityRecognitionResult: getProbableActivities() gives the detected
// activities, most probable first.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ActivityRecognitionResult {

    private final List<DetectedActivity> probableActivities;

    /**
     * Accepts an empty list, which the library rejects, and takes no times.
     */
    public ActivityRecognitionResult(List<DetectedActivity> activities) {
        List<DetectedActivity> sorted = new ArrayList<>(activities);
        sorted.sort(Comparator.comparingInt(DetectedActivity::getConfidence).reversed());
        probableActivities = new ArrayList<>(sorted);
    }

    public List<DetectedActivity> getProbableActivities() {
        return probableActivities;
    }
}
