/*
 * Final, serializable instant type built on e.a.a.o.c_2; the no-argument constructor uses the
 * current system time and p.Q().
 */
package e.a.a;

import e.a.a.p.p;

import java.io.Serializable;

public final class b_2 extends e.a.a.o.c_2 implements m, Serializable {
    public b_2(long instant) {
        super(instant);
    }

    /**
     * Returns this when the instant equals the inherited b; otherwise it makes a new instance with
     * the inherited c_4.
     */
    public b_2 g(long instant) {
        return (instant == b ? this : new b_2(instant, c_4));
    }

    public b_2(long instant, a_2 chronology) {
        super(instant, chronology);
    }

    public b_2() {
        super(System.currentTimeMillis(), p.Q());
    }
}
