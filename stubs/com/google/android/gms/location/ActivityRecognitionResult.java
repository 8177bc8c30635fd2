// Stand-in for Play Services' ActivityRecognitionResult: b_4 holds the detected activities, most
// probable first.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import c.b.b.b.i.a_2;

public class ActivityRecognitionResult {

    public final List<a_2> b_4;

    public ActivityRecognitionResult(List<DetectedActivity> activities) {
        List<DetectedActivity> sorted = new ArrayList<>(activities);
        sorted.sort(Comparator.comparingInt(DetectedActivity::getConfidence).reversed());
        b_4 = new ArrayList<>(sorted);
    }
}
