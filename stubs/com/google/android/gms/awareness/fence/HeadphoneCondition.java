// Stand-in for Play Services' headphone fence condition (internal, no public name).
package com.google.android.gms.awareness.fence;

public class HeadphoneCondition {

    private final HeadphoneProto.Transition transition;
    private final long windowMillis;

    private HeadphoneCondition(HeadphoneProto.Transition transition, long windowMillis) {
        this.transition = transition;
        this.windowMillis = windowMillis;
    }

    public HeadphoneCondition(HeadphoneCondition that) {
        this(that.transition, that.windowMillis);
    }

    public static HeadphoneCondition of(HeadphoneProto.Transition transition, long windowMillis, int flags) {
        return new HeadphoneCondition(transition, windowMillis);
    }

    @Override
    public String toString() {
        return transition + " within " + windowMillis + " ms";
    }
}
