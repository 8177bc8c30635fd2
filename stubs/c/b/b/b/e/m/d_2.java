// Stand-in for Play Services' GoogleApiClient (obfuscated c.b.b.b.e.m.d): runs api calls, and its
// connection callbacks a_2 (connected, suspended) and b_2 (connection failed).
package c.b.b.b.e.m;

import android.os.Bundle;

public class d_2 {

    public interface a_2 {
        void P0(Bundle connectionHint);

        void f0(int cause);
    }

    public interface b_2 {
        void C0(c.b.b.b.e.b_2 result);
    }

    public e_2 a(e_2 call) {
        call.run();
        return call;
    }
}
