// Stand-in for Play Services' AwarenessFence (obfuscated c.b.b.b.c.e.a).
package c.b.b.b.c.e;

public abstract class a_2 {
}
