// Stand-in for Play Services' PendingResultUtil (obfuscated c.b.b.b.e.o.m): a is the default
// converter of a failed status code into an exception.
package c.b.b.b.e.o;

import c.b.b.b.e.h;

public final class m {

    public interface b_2 {
        Exception a(int statusCode);
    }

    public static final b_2 a = statusCode -> new Exception(statusCode + ": " + h.b(statusCode));
}
