// Stand-in for Play Services' FenceUpdateRequest implementation (internal, no public name): its entries.
package com.google.android.gms.awareness.fence;

import java.util.ArrayList;

public class FenceUpdateRequestImpl {

    public final ArrayList<FenceUpdateEntry> entries;

    public FenceUpdateRequestImpl(ArrayList<FenceUpdateEntry> entries) {
        this.entries = entries;
    }
}
