// Stand-in for Play Services' detected activity base type (obfuscated c.b.b.b.i.a): h() is the type.
package c.b.b.b.i;

public abstract class a_2 {

    public abstract int h();
}
