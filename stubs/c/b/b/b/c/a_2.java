// Stand-in for Play Services' Awareness/ActivityRecognition entry points (obfuscated c.b.b.b.c.a):
// the fence client, the fence api and the activity client. Not rebuilt: the device reading is set
// by setDetectedActivities.
package c.b.b.b.c;

import android.content.Context;

import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.List;

import c.b.b.b.e.m.c_2;
import c.b.b.b.e.m.d_2;
import c.b.b.b.h.e.v;

public final class a_2 {

    public static final v b = new v();

    static volatile List<DetectedActivity> reading = new ArrayList<>();

    /** Plays the device: the activities it detects now; null or empty for none. */
    public static void setDetectedActivities(List<DetectedActivity> activities) {
        reading = activities == null ? new ArrayList<>() : new ArrayList<>(activities);
    }

    public static c_2 a(Context context) {
        return new c_2(new d_2());
    }

    public static b_2 b(Context context) {
        return new b_2();
    }
}
