package app.support;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSizer {
    public DisplayMetrics metrics;

    public ScreenSizer(DisplayMetrics displayMetrics){
        this.metrics = displayMetrics;
    }

    /**
     * Converts the display size from pixels to dp and returns the larger side. For example,
     * 1080x1920 at density 3.0 gives 360 by 640, so 640. Returns 0 on failure, and reads from
     * context rather than metrics.
     */
    public float getLargestDp(Context context){

        DisplayMetrics dm;
        try {
            dm = context.getResources().getDisplayMetrics();

            float heightDp = dm.heightPixels / dm.density;
            float widthDp = dm.widthPixels / dm.density;

            return Math.max(heightDp,widthDp);

        } catch (Exception e) {
        }
        return 0f;
    }
}
