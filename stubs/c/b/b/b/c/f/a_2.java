// Stand-in for Play Services' activity response (obfuscated c.b.b.b.c.f.a): holds the result.
package c.b.b.b.c.f;

public class a_2 {

    public final b_2 a;

    public a_2(b_2 result) {
        a = result;
    }
}
