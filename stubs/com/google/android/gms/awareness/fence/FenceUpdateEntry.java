// Stand-in for Play Services' fence update entry (internal, no public name): type 2 adds the fence.
package com.google.android.gms.awareness.fence;

import android.app.PendingIntent;

public class FenceUpdateEntry {

    public final int type;
    public final KeyedFence fence;
    public final PendingIntent intent;

    public FenceUpdateEntry(int type, KeyedFence fence, PendingIntent intent, Object extra) {
        this.type = type;
        this.fence = fence;
        this.intent = intent;
    }
}
