// Stand-in for Play Services' activity response (obfuscated c.b.b.b.c.f.a): a holds the result (a b_2).
package c.b.b.b.c.f;

public class a_2 {

    public final Object a;

    public a_2(b_2 result) {
        a = result;
    }
}
