// Stand-in for Play Services' PendingResultUtil (internal): DEFAULT_STATUS_CONVERTER turns a failed
// status code into an exception.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.GooglePlayServicesUtil;

public final class PendingResultUtil {

    public interface StatusConverter {
        Exception convert(int statusCode);
    }

    /**
     * Gives a plain Exception, where the library gives an ApiException.
     */
    public static final StatusConverter DEFAULT_STATUS_CONVERTER =
            statusCode -> new Exception(statusCode + ": " + GooglePlayServicesUtil.getErrorString(statusCode));
}
