// Stand-in for Play Services' headphone state data (internal, no public name): Transition its transitions.
package com.google.android.gms.awareness.fence;

public final class HeadphoneProto {

    public enum Transition {
        HEADPHONE_PLUGGING, HEADPHONE_UNPLUGGING
    }
}
