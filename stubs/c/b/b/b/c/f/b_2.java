// Stand-in for Play Services' activity recognition result holder (obfuscated c.b.b.b.c.f.b).
package c.b.b.b.c.f;

import com.google.android.gms.location.ActivityRecognitionResult;

public class b_2 {

    private final ActivityRecognitionResult result;

    public b_2(ActivityRecognitionResult result) {
        this.result = result;
    }

    public ActivityRecognitionResult d() {
        return result;
    }
}
