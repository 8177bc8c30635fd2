// Stand-in for Play Services' keyed fence (obfuscated c.b.b.b.h.e.z).
package c.b.b.b.h.e;

public class z {

    public final String key;
    public final b0 fence;

    public z(String key, b0 fence) {
        this.key = key;
        this.fence = fence;
    }
}
