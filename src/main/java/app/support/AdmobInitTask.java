package app.support;

import com.google.android.gms.ads.MobileAds;

import app.snapshot.AdLoader;
import my.evlenor.app.MainActivity;
import my.evlenor.app.MyEvleNorApp;

/**
 * Initialises ads on a worker. Every failure is logged and never thrown.
 */
public class AdmobInitTask implements Runnable {
    public final MainActivity activity;

    public AdmobInitTask(MainActivity context) {
        activity = context;
    }

    @Override
    public void run() {
        try {
            AdLoader adHandler = MyEvleNorApp.createAdLoader(activity);

            boolean requestAds = true;

            try {
                long time = System.currentTimeMillis();
                // Before the fixed timestamp no ads are requested. After it, ads are requested
                // only when connectivity reports available. If the check throws, requestAds stays
                // true.
                requestAds = time < 1573776000000L ? false : adHandler.connectivity.isOnline();

            } catch (Exception e) {
                //error return nothing
            }

            if (requestAds) {
                try {
                    String adId = "ca-app-pub-0000000000000000~0000000000";
                    MobileAds.initialize(adHandler.context, adId);

                } catch (Exception e) {
                    MyEvleNorApp.errorReporter.logError(adHandler.context, "admob init", true, e);
                }
            }

        } catch (Exception e) {
            MyEvleNorApp.errorReporter.logError(activity, "admob init", true, e);
        }
    }
}
