// Stand-in for Play Services' Preconditions.
package com.google.android.gms.common.internal;

public final class Preconditions {

    public static <T extends CharSequence> T checkNotEmpty(T text) {
        if (text == null || text.length() == 0) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return text;
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
