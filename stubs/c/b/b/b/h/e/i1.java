// Stand-in for Play Services' headphone state (obfuscated c.b.b.b.h.e.i1): b_2 its transitions.
package c.b.b.b.h.e;

public final class i1 {

    public enum b_2 {
        HEADPHONE_PLUGGING, HEADPHONE_UNPLUGGING
    }
}
