/*
 * Pads a view so its content clears the system bars, adding the current bar insets to the padding
 * the view had when apply ran.
 */
package K3;

import android.app.Activity;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

/**
 * Keeps a drawn-edge-to-edge screen's content clear of the system bars.
 */
public class InsetsHelper {

    /**
     * Pads the view by the system bars' insets, on top of its own padding.
     */
    public static void apply(Activity activity, View view) {
        // Padding is read once, before any insets pass, so each pass adds the bars to this base
        // and not to an earlier result: top 16 with a 24 px status bar stays 40 on every pass,
        // never 64.
        final int left = view.getPaddingLeft();
        final int top = view.getPaddingTop();
        final int right = view.getPaddingRight();
        final int bottom = view.getPaddingBottom();
        view.setOnApplyWindowInsetsListener((v, insets) -> {
            Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
            v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
            // Insets are returned unconsumed, so child views still receive them.
            return insets;
        });
        // Asks for a fresh insets pass so the padding applies even if the view was already laid
        // out.
        view.requestApplyInsets();
    }
}
