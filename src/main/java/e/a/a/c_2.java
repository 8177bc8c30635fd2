/*
 * Stateless abstract contract. b and m read an int from a long instant, and a and w return a long
 * from an instant and an int. Other methods produce locale text from values, instants or n
 * partials, x parses text into a long, and the rest return g, d_2, String, int or boolean values.
 */
package e.a.a;

import java.util.Locale;

public abstract class c_2 {
    public abstract long a(long instant, int value);

    public abstract int b(long instant);

    public abstract String c(int value, Locale locale);

    public abstract String d(long instant, Locale locale);

    public abstract String e(n partial, Locale locale);

    public abstract String f(int value, Locale locale);

    public abstract String g(long instant, Locale locale);

    public abstract String h(n partial, Locale locale);

    public abstract g i();

    public abstract g j();

    public abstract int k(Locale locale);

    public abstract int l();

    public abstract int m(long instant);

    public abstract int n();

    public abstract String o();

    public abstract g p();

    public abstract d_2 r();

    public abstract boolean s(long instant);

    public abstract boolean t();

    public abstract long u(long instant);

    public abstract long v(long instant);

    public abstract long w(long instant, int value);

    public abstract long x(long instant, String text, Locale locale);
}
