/*
 * Sends error and message reports to Firebase Analytics as an event named "er" that carries a
 * message, a fatal flag and an exception excerpt. Both methods catch their own failures and fall
 * back to the Android log, so reporting does not throw to the caller.
 */
package app.support;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.PrintWriter;
import java.io.StringWriter;

import app.stub.AppStub;

public class AnalyticsTracker {

    public AppStub tracker = new AppStub();

    /**
     * The excerpt is the full stack trace only when isFatal is set, otherwise "-". A null
     * exception with isFatal set throws inside the try and ends up in the log fallback.
     */
    public void logError(Context context, String message, Exception e, boolean isFatal) {
        try {
            String stackStr = "-";

            if (isFatal){
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                stackStr = sw.toString();
            }

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

            Bundle bundle = new Bundle();
            bundle.putString("msg", message);
            bundle.putBoolean("fat",isFatal);
            // Keeps at most the first 100 characters, so a 2,000-character trace is cut to 100
            // while "-" passes through unchanged.
            bundle.putString("exc",stackStr.substring(0,stackStr.length() > 100 ? 100 : stackStr.length()));

            mFirebaseAnalytics.logEvent("er",bundle);
        } catch (Exception e1) {
            Log.e("MYCONTEXTL", "tracking error" + message, e1);
        }
    }

    public void logMessage(Context context, String message, boolean isFatal) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

            Bundle bundle = new Bundle();
            bundle.putString("msg", message);
            bundle.putBoolean("fat",isFatal);
            bundle.putString("exc","-");


            mFirebaseAnalytics.logEvent("er",bundle);
        } catch (Exception e1) {
            Log.e("MYCONTEXTL", "tracking error" + message, e1);
        }
    }


}
