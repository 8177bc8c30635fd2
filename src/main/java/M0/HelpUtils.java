/*
 * One check against AppWidgetManager for whether the current launcher supports pinning app
 * widgets.
 */
package M0;

import android.appwidget.AppWidgetManager;
import android.content.Context;

public class HelpUtils {

    /**
     * Whether the launcher can pin a widget, which the widget help's add button asks it to do.
     */
    public static boolean isHelpAvailable(Context ctx) {
        return AppWidgetManager.getInstance(ctx).isRequestPinAppWidgetSupported();
    }
}
