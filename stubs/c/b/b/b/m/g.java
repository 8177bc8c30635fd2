// Stand-in for Play Services' TaskCompletionSource (obfuscated c.b.b.b.m.g): a is the task it completes.
package c.b.b.b.m;

public class g<T> {

    public final u<T> a = new u<>();
}
