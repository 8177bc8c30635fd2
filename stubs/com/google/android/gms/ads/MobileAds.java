// Stand-in for Google Mobile Ads' MobileAds.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {

    /** Ads initialisation: not rebuilt, the app id goes to the log. */
    public static void initialize(Context context, String appId) {
        Log.i("Ads", "initialize " + appId);
    }
}
