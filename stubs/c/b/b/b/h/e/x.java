// Stand-in for Play Services' fence update call (obfuscated c.b.b.b.h.e.x): run on its api client,
// the device records the added fences on the fence client and reports success.
package c.b.b.b.h.e;

import c.b.b.b.e.m.c_2;
import c.b.b.b.e.m.d_2;
import c.b.b.b.e.m.e_2;

public class x extends e_2 {

    private final j0 request;

    public x(d_2 apiClient, j0 request) {
        this.request = request;
    }

    @Override
    public void run() {
        for (o0 entry : request.entries) {
            if (entry.type == 2) {
                c_2.fences().put(entry.fence.key, entry);
            }
        }
        complete(0);
    }
}
