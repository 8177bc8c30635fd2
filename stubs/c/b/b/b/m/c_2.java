// Stand-in for Play Services' OnFailureListener (obfuscated c.b.b.b.m.c).
package c.b.b.b.m;

public interface c_2 {
    void b(Exception e);
}
