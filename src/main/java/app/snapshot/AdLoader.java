/*
 * Requests a banner ad into the activity's adView and decides whether ads may be shown at all.
 * loadBanner builds an AdRequest with a fixed set of test devices and, when the consent flags ask
 * for it, a non-personalized flag. canShowAds combines a fixed cutoff instant with the network
 * state reported by ConnectionChecker.
 */
package app.snapshot;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.kapron.ap.evlenor.R;

import my.evlenor.app.MyEvleNorApp;

public class AdLoader {

    public ConnectionChecker connectivity;
    public Context context;

    public AdLoader(ConnectionChecker connectivity, Context context) {
        this.connectivity = connectivity;
        this.context = context;
    }

    public void loadBanner(Activity activity, String adUnitId) {
        try {
            AdView mAdView = activity.findViewById(R.id.adView);
            // The unit id is set only when it differs from the view's current one, so an id
            // already on the view, for example one from the layout, is left alone.
            if (!adUnitId.equals(mAdView.getAdUnitId())) {
                mAdView.setAdUnitId(adUnitId);
            }

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Requests from the listed test device ids are served test ads rather than live ones.
            adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            adRequestBuilder.addTestDevice("744B30E9FBB61E49047E80F128748180");
            adRequestBuilder.addTestDevice("744B30E9FBB61E49047E80F128748180");
            adRequestBuilder.addTestDevice("1E28A599F2748F1163A21BB27A9C350A");
            adRequestBuilder.addTestDevice("17723936283159044F685D19340BFBDB");
            adRequestBuilder.addTestDevice("629AE8C5FF1D7724DDF59FC5CAE6F911");
            adRequestBuilder.addTestDevice("DA3FFE878EDD2A1D4F516309B90A4898");
            adRequestBuilder.addTestDevice("AEF088B18E60AAF73BDF913EBC40F313");
            // With the non-personalized consent flag set, an AdMob extras bundle with npa set to
            // "1" is attached, so the request asks for non-personalized ads.
            if (MyEvleNorApp.consentFlags.nonPersonalizedAds) {
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            AdRequest adRequest = adRequestBuilder.build();
            mAdView.loadAd(adRequest);
        } catch (Exception ex) {
            // Any exception, such as a missing adView in the activity's layout or a null adUnitId,
            // is logged and not rethrown, so a failed request does not reach the caller.
            MyEvleNorApp.errorReporter.logError(activity, "Error requesting adds", false, ex);
        }
    }

    /**
     * Returns false before the cutoff, compared in milliseconds since the epoch, and after that
     * follows the connectivity check.
     */
    public boolean canShowAds() {
        // no ads before 2019-11-15 00:00 UTC
        long cutoffTime = 1573776000000L;
        long now = System.currentTimeMillis();
        if (now < cutoffTime) {
            return false;
        }

        try {
            return connectivity.isOnline();
        } catch (Exception e) {
            // If the connectivity check itself throws, ads are allowed rather than suppressed.
            return true;
        }
    }
}
