// Stand-in for androidx EdgeToEdge: lets the activity's window draw behind the system bars.
package androidx.activity;

import android.app.Activity;
import android.os.Build;

public final class EdgeToEdge {

    private EdgeToEdge() {
    }

    public static void enable(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.getWindow().setDecorFitsSystemWindows(false);
        }
    }
}
