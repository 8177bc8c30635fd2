// Stand-in for Play Services' FenceApi (obfuscated c.b.b.b.h.e.v); callers build the call (x) themselves.
package c.b.b.b.h.e;

public class v {
}
