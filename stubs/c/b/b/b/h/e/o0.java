// Stand-in for Play Services' fence update entry (obfuscated c.b.b.b.h.e.o0): type 2 adds the fence.
package c.b.b.b.h.e;

import android.app.PendingIntent;

public class o0 {

    public final int type;
    public final z fence;
    public final PendingIntent intent;

    public o0(int type, z fence, PendingIntent intent, Object extra) {
        this.type = type;
        this.fence = fence;
        this.intent = intent;
    }
}
