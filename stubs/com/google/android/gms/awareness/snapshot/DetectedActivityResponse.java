// Stand-in for Play Services' DetectedActivityResponse: getResult() is the result (a DetectedActivityResult).
package com.google.android.gms.awareness.snapshot;

public class DetectedActivityResponse {

    private final Object result;

    public DetectedActivityResponse(DetectedActivityResult result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
