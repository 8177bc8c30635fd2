// Stand-in for Play Services' headphone fence condition (obfuscated c.b.b.b.h.e.w).
package c.b.b.b.h.e;

public class w {

    private final i1.b_2 transition;
    private final long windowMillis;

    private w(i1.b_2 transition, long windowMillis) {
        this.transition = transition;
        this.windowMillis = windowMillis;
    }

    public w(w that) {
        this(that.transition, that.windowMillis);
    }

    public static w a(i1.b_2 transition, long windowMillis, int flags) {
        return new w(transition, windowMillis);
    }

    @Override
    public String toString() {
        return transition + " within " + windowMillis + " ms";
    }
}
