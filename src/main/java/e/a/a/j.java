/*
 * Immutable, serializable instant: z returns the stored long b, and f always returns p.N.
 */
package e.a.a;

import e.a.a.p.p;

import java.io.Serializable;

public final class j extends e.a.a.o.b_2 implements m, Serializable {
    public final long b;

    public j(long instant) {
        this.b = instant;
    }

    @Override
    public a_2 f() {
        return p.N;
    }

    @Override
    public long z() {
        return b;
    }
}
