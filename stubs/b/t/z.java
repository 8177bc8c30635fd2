// Stand-in for the obfuscated helper b.t.z: preconditions, the activity fence and ads initialisation.
package b.t;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

import c.b.b.b.h.e.b0;

public final class z {

    public static <T extends CharSequence> T j(T text) {
        if (text == null || text.length() == 0) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return text;
    }

    public static <T> T l(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /** The fence "the detected activity is one of these types". */
    public static c.b.b.b.c.e.a_2 j0(int... activityTypes) {
        return new b0("activity in " + Arrays.toString(activityTypes));
    }

    /** Ads initialisation: not rebuilt, the app id goes to the log. */
    public static void L(Context context, String appId) {
        Log.i("Ads", "initialize " + appId);
    }
}
