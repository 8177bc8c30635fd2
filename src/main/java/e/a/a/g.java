/*
 * Abstract comparable type; u subtracts by negating value and passing it to g, or to the long
 * overload j when the int cannot be negated.
 */
package e.a.a;

public abstract class g implements Comparable<g> {
    public long u(long instant, int value) {
        if (value == Integer.MIN_VALUE) {
            // Example: Integer.MIN_VALUE is -2147483648; once widened to long, its negation
            // 2147483648 fits and goes to j.
            long longValue = value;
            if (longValue == Long.MIN_VALUE) {
                throw new ArithmeticException("Long.MIN_VALUE cannot be negated");
            }
            return j(instant, -longValue);
        }

        return g(instant,  -value);
    }

    public abstract long g(long instant, int value);

    public abstract long j(long instant, long value);

    public abstract h k();

    public abstract long p();

    public abstract boolean r();

    public abstract boolean t();
}
