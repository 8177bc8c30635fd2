// Stand-in for Play Services' context fence (obfuscated c.b.b.b.h.e.b0): not rebuilt, it keeps
// a description of its condition (its toString).
package c.b.b.b.h.e;

import c.b.b.b.c.e.a_2;

public class b0 extends a_2 {

    private final String condition;

    public b0(String condition) {
        this.condition = condition;
    }

    /** The fence "the headphone state changes as w says". */
    public static b0 h(w headphone) {
        return new b0("headphone " + headphone);
    }

    @Override
    public String toString() {
        return condition;
    }
}
