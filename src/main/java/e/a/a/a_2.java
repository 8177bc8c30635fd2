package e.a.a;

/**
 * Abstract source of c_2 and g objects; k stores the result of I() and builds time values through
 * k(...).
 */
public abstract class a_2 {
    public abstract c_2 A();

    public abstract c_2 B();

    public abstract g C();

    public abstract c_2 D();

    public abstract g E();

    public abstract c_2 F();

    public abstract c_2 G();

    public abstract g H();

    public abstract a_2 I();

    /**
     * Returns a variant tied to the given zone.
     */
    public abstract a_2 J(f zone);

    public abstract c_2 K();

    public abstract c_2 L();

    public abstract c_2 N();

    public abstract g O();

    public abstract g a();

    public abstract c_2 b();

    public abstract c_2 c();

    public abstract c_2 d();

    public abstract c_2 e();

    public abstract c_2 f();

    public abstract c_2 g();

    public abstract g h();

    public abstract c_2 i();

    public abstract g j();

    /**
     * k passes 0L as the base instant here, so only the four time parts set the result.
     */
    public abstract long k(long instant, int hourOfDay,
                           int minuteOfHour,
                           int secondOfMinute,
                           int millisOfSecond);

    public abstract f l();

    public abstract c_2 m();

    public abstract g n();

    public abstract c_2 o();

    public abstract c_2 p();

    public abstract g r();

    public abstract g s();

    public abstract c_2 t();

    public abstract c_2 u();

    public abstract c_2 v();

    public abstract c_2 w();

    public abstract g x();

    public abstract c_2 y();

    public abstract g z();
}
