// Stand-in for Play Services' OnSuccessListener (obfuscated c.b.b.b.m.d).
package c.b.b.b.m;

public interface d_2<T> {
    void a(T result);
}
