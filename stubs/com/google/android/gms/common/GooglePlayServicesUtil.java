// Stand-in for Play Services' GooglePlayServicesUtil: error code texts.
package com.google.android.gms.common;

public final class GooglePlayServicesUtil {

    private static final String[] NAMES = {"SUCCESS", "SERVICE_MISSING",
            "SERVICE_VERSION_UPDATE_REQUIRED", "SERVICE_DISABLED", "SIGN_IN_REQUIRED",
            "INVALID_ACCOUNT", "RESOLUTION_REQUIRED", "NETWORK_ERROR", "INTERNAL_ERROR",
            "SERVICE_INVALID", "DEVELOPER_ERROR", "LICENSE_CHECK_FAILED", null, "CANCELED",
            "TIMEOUT", "INTERRUPTED", "API_UNAVAILABLE", "SIGN_IN_FAILED", "SERVICE_UPDATING",
            "SERVICE_MISSING_PERMISSION", "RESTRICTED_PROFILE"};

    public static String getErrorString(int errorCode) {
        // Codes above 20 give UNKNOWN_ERROR_CODE here, though the library also names several
        // higher codes.
        if (errorCode >= 0 && errorCode < NAMES.length && NAMES[errorCode] != null) {
            return NAMES[errorCode];
        }
        return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
    }
}
