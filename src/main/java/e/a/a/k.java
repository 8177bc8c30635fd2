/*
 * Holds a time of day as the long b, together with the a_2 c_4 it was computed under, and answers
 * field queries through c_4. Four indexed fields are read through c_4's o, w, B and u, which
 * matches size 4. Y and k decide which d_2 and h types are supported, and l0 reads any supported
 * one. equals and compareTo compare b directly only when the chronologies are equal.
 */
package e.a.a;

import c.b.b.b.h.f.v9;

import e.a.a.p.p;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.joda.convert.ToString;

public final class k extends e.a.a.o.d_2 implements n, Serializable {

    /**
     * Duration types that k accepts without its p() comparison.
     */
    public static final Set<h> d;

    static {
        e_2.a(p.N).I().k(0L, 0, 0, 0, 0);
        d = new HashSet<h>();
        d.add(h.n);
        d.add(h.m);
        d.add(h.l);
        d.add(h.k);
    }

    public final a_2 c_4;

    public final long b;

    public k() { this(System.currentTimeMillis(), p.Q()); }

    public k(int hourOfDay, int minuteOfHour) {
        this(hourOfDay, minuteOfHour, 0, 0, p.N);
    }

    public k(long instant, a_2 chronology) {
        super();
        // A null chronology falls back to p.Q(). The instant is mapped through l() with f.c_4, and
        // b keeps only the int that I().t() reads from that local value.
        chronology = e_2.a(chronology);
        long localInstant = chronology.l().g(f.c_4, instant);
        chronology = chronology.I();
        b = chronology.t().b(localInstant);
        c_4 = chronology;
    }

    public k(int hourOfDay, int minuteOfHour, int secondOfMinute, int millisOfSecond, a_2 chronology) {
        super();
        // b comes from k with base instant 0; for example, k(10, 30) stores what I() of p.N yields
        // for 10:30:00.000.
        chronology = e_2.a(chronology).I();
        long instant = chronology.k(0L, hourOfDay, minuteOfHour, secondOfMinute, millisOfSecond);
        c_4 = chronology;
        b = instant;
    }

    @Override
    public int size() { return 4; }

    @Override
    public boolean Y(d_2 field) {
        if (field == null) {
            return false;
        }
        // The cast throws ClassCastException for any d_2 that is not a d_2.a_2.
        d_2.a_2 standardType = (d_2.a_2) field;
        h durType = standardType.A;
        if (k(durType) == false) {
            return false;
        }
        durType = standardType.B;
        // Supported only when the A type passes k and the B type passes k or is h.i.
        if (k(durType) || durType == h.i) {
            return true;
        }
        return false;
    }

    public boolean k(h type) {
        if (type == null) {
            return false;
        }
        g field = type.a(c_4);

         // Types outside d are rejected when their g's p() is at least c_4.h().p(); types in d
         // skip this test, and every remaining type still needs t() to be true.
         if (d.contains(type) == false &&
            field.p() >= c_4.h().p()) {
            return false;
        }
        return field.t();
    }

    @Override
    public int l0(d_2 fieldType) {
        if (fieldType == null) {
            throw new IllegalArgumentException("The DateTimeFieldType must not be null");
        }
        if (Y(fieldType) == false) {
            throw new IllegalArgumentException("Field '" + fieldType + "' is not supported");
        }
        return fieldType.a(c_4).b(b);
    }

    @Override
    public int c0(int index) {
        // Index order 0 to 3 must match j below; any other index throws.
        switch (index) {
            case 0:
                return c_4.o().b(b);
            case 1:
                return c_4.w().b(b);
            case 2:
                return c_4.B().b(b);
            case 3:
                return c_4.u().b(b);
            default:
                throw new IndexOutOfBoundsException("Invalid index: " + index);
        }
    }

    @Override
    public boolean equals(Object partial) {
        if (this == partial) {
            return true;
        }
        if (partial instanceof k) {
            k other = (k) partial;
            // Only instances with equal chronologies compare b; otherwise both equals and
            // compareTo defer to the superclass.
            if (c_4.equals(other.c_4)) {
                return b == other.b;
            }
        }
        return super.equals(partial);
    }

    @Override
    public a_2 f() {
        return c_4;
    }

    @Override
    public int compareTo(n partial) {
        if (this == partial) {
            return 0;
        }
        if (partial instanceof k) {
            k other = (k) partial;
            if (c_4.equals(other.c_4)) {
                if (b < other.b) {
                    return -1;
                } else if (b > other.b) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
        return super.compareTo(partial);
    }

    @Override
    public c_2 j(int index, a_2 chrono) {
        switch (index) {
            case 0:
                return chrono.o();
            case 1:
                return chrono.w();
            case 2:
                return chrono.B();
            case 3:
                return chrono.u();
            default:
                throw new IndexOutOfBoundsException("Invalid index: " + index);
        }
    }

    @Override
    @ToString
    public String toString() {
        return v9.M().c(this);
    }
}
