// Stand-in for Google Mobile Ads' AdView, not rebuilt: an empty frame whose loadAd writes the
// request to the log (tag "Ads").
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adUnitId = attrs == null ? null
                : attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "adUnitId");
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null && !this.adUnitId.equals(adUnitId)) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        this.adUnitId = adUnitId;
    }

    /**
     * Unlike the real AdView, which throws IllegalStateException when loadAd runs before the ad
     * size and ad unit ID are set, this stub checks neither.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "loadAd unit=" + adUnitId + " extras=" + request.networkExtras
                + " testDevices=" + request.testDevices);
    }
}
