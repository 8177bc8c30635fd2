// Stand-in for Play Services' task listener entry (obfuscated c.b.b.b.m.q): told once the task is complete.
package c.b.b.b.m;

public interface q<T> {
    void a(u<T> task);
}
