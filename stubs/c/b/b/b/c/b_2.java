// Stand-in for Play Services' activity recognition client: its task completes with the
// activities of the device reading (c.b.b.b.c.a_2), and fails when there are none.
package c.b.b.b.c;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.List;

import c.b.b.b.m.f;
import c.b.b.b.m.u;

public final class b_2 {

    public f<c.b.b.b.c.f.a_2> b() {
        u<c.b.b.b.c.f.a_2> task = new u<>();
        List<DetectedActivity> now = a_2.reading;
        if (now.isEmpty()) {
            task.c(new IllegalStateException("no detected activity"));
        } else {
            task.b(new c.b.b.b.c.f.a_2(new c.b.b.b.c.f.b_2(new ActivityRecognitionResult(now))));
        }
        return task;
    }
}
