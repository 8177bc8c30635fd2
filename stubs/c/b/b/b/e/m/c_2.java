// Stand-in for Play Services' fence client (a GoogleApi, obfuscated c.b.b.b.e.m.c): h is its api
// client. Not rebuilt: the fences it is given are recorded here, key -> entry, and fired by hand.
package c.b.b.b.e.m;

import android.app.PendingIntent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import c.b.b.b.h.e.o0;

public class c_2 {

    private static final Map<String, o0> FENCES = Collections.synchronizedMap(new LinkedHashMap<>());

    public final d_2 h;

    public c_2(d_2 apiClient) {
        h = apiClient;
    }

    /** The registered fences by key (live; a test may clear it). */
    public static Map<String, o0> fences() {
        return FENCES;
    }

    /** Fires the fence of that key: sends its PendingIntent, as the device would. */
    public static void fire(String key) throws PendingIntent.CanceledException {
        o0 fence = FENCES.get(key);
        if (fence == null) {
            throw new IllegalArgumentException("no fence " + key);
        }
        fence.intent.send();
    }
}
