// Stand-in for Play Services' result converter (internal, no public name): a fence update's
// completed call gives the task no value.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.PendingResult;

public class VoidResultConverter {

    public Object convert(PendingResult call) {
        return null;
    }
}
