// Stand-in for Play Services' keyed fence (internal, no public name).
package com.google.android.gms.awareness.fence;

public class KeyedFence {

    public final String key;
    public final ContextFence fence;

    public KeyedFence(String key, ContextFence fence) {
        this.key = key;
        this.fence = fence;
    }
}
