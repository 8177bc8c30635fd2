// Stand-in for Play Services' FenceUpdateRequest (obfuscated c.b.b.b.h.e.j0): its entries.
package c.b.b.b.h.e;

import java.util.ArrayList;

public class j0 {

    public final ArrayList<o0> entries;

    public j0(ArrayList<o0> entries) {
        this.entries = entries;
    }
}
