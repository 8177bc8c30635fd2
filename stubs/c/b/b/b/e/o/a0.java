// Stand-in for Play Services' result converter (obfuscated c.b.b.b.e.o.a0): a fence update's
// completed call gives the task no value.
package c.b.b.b.e.o;

import c.b.b.b.e.m.e_2;

public class a0 {

    public Object a(e_2 call) {
        return null;
    }
}
