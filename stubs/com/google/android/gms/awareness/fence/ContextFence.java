// Stand-in for Play Services' context fence (internal, no public name): not rebuilt, it keeps
// a description of its condition (its toString).
package com.google.android.gms.awareness.fence;

public class ContextFence extends AwarenessFence {

    private final String condition;

    public ContextFence(String condition) {
        this.condition = condition;
    }

    /** The fence "the headphone state changes as the condition says". */
    public static ContextFence headphone(HeadphoneCondition headphone) {
        return new ContextFence("headphone " + headphone);
    }

    @Override
    public String toString() {
        return condition;
    }
}
