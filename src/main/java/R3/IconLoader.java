/*
 * Looks up a drawable by its entry name at run time, shows it in an ImageView and sizes the view
 * square, in pixels converted from dp.
 */
package R3;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import v3.RuleData;

/**
 * Shows a shortcut icon, named by its drawable entry, at a given size.
 */
public class IconLoader {

    /**
     * Shows the drawable named entryName (the default shortcut icon when the name is null) at
     * sizeDp by sizeDp.
     */
    public static void load(Context ctx, ImageView imageView, String entryName, int sizeDp) {
        if (entryName == null) {
            entryName = new RuleData().iconEntryName;
        }
        // The name is resolved against this package's drawables at run time, so it must match a
        // drawable file name exactly.
        int resId = ctx.getResources().getIdentifier(entryName, "drawable", ctx.getPackageName());
        imageView.setImageResource(resId);

        // Converts dp to px and rounds: 48 dp at density 2.625 is 126 px.
        int px = Math.round(sizeDp * ctx.getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // A view not yet in a layout has no params, so plain ones are made and the size can still
        // be set.
        if (params == null) {
            params = new ViewGroup.LayoutParams(px, px);
        }
        params.width = px;
        params.height = px;
        imageView.setLayoutParams(params);
    }
}
