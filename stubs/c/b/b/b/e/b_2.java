// Stand-in for Play Services' ConnectionResult (obfuscated c.b.b.b.e.b): c is the status code.
package c.b.b.b.e;

public class b_2 {

    public final int c;

    public b_2(int statusCode) {
        c = statusCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + h.b(c) + "}";
    }
}
