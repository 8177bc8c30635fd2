/*
 * Decides whether the rate-app dialog may appear and, if so, builds and shows it. The gate chains
 * several checks: no dialog already open, the stored agree flag still true (the OK and No button
 * listeners set it to false), engagement thresholds from EngagementStats, the default language not
 * being pl, and the remind interval since the timestamp the Later listener stores. The dialog
 * texts, buttons and callback come from dialogConfig, and each button gets its own listener that
 * updates the shared preference file. dialogShowing is shared between showRateDialog and the
 * dismiss callback, so a second call while the dialog is open returns false.
 */
package app.format;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.kapron.ap.evlenor.R;

import app.snapshot.EngagementStats;

import java.lang.ref.Reference;
import java.util.Date;
import java.util.Locale;

public final class RateManager {
    public final Context appContext;
    public EngagementStats usageStats;
    //Config
    public final RateDialogConfig dialogConfig = new RateDialogConfig();
    /**
     * Thresholds for the first prompt. With the defaults, the dialog needs at least 2 widget
     * launches, 10 launches, 10 days since the first run and zero recorded errors.
     */
    public int daysBeforeFirstPrompt = 10;
    public int minUses = 10;
    public int minSessions = 2;
    public int remindIntervalDays = 1;
    public boolean dialogShowing = false;

    public RateManager(Context context) {
        // Keeps the application context for reading preferences; the dialog itself is built on the
        // activity passed to showRateDialog.
        appContext = context.getApplicationContext();
        usageStats = EngagementStats.getInstance(context);
    }

    /**
     * The day count is widened to long before multiplying so the product cannot overflow int. For
     * example, 10 days gives 10 × 86,400,000 = 864,000,000 ms, and the result is true once now
     * minus timestamp reaches that value.
     */
    public static boolean isDaysElapsed(long timestamp, int days){
        final Date today = new Date();
        final long delta = (today.getTime() - timestamp);
        final int minuteMs = 60 * 1000;
        final int hourMs = 60 * minuteMs;
        final int dayMs = 24 * hourMs;
        return delta >= (long) days * dayMs;
    }

    /**
     * Should dialog be shown:
     * - Check if dialog not showing
     * - Check if we should be showing
     * - Check if device language is forbidden
     * - Check if remind interval since last rate choice has passed
     *
     * @param context
     *            {@link Activity} from which dialog is showed
     * @return {@code true} if dialog should be shown, {@code false} otherwise
     */
    public boolean showRateDialog(final Activity context) {
        // Each following check is joined with &&, so the first failing check makes the result
        // false.
        boolean showRate = !dialogShowing;
        //Check if having right to show dialog
        showRate = showRate && appContext
            .getSharedPreferences("my.flashcall.rate.pref_file.1", Context.MODE_PRIVATE)
            .getBoolean("my.flashcall.rate.is_agree_show_dialog.1", true);

        //Check engagement stats
        showRate = showRate
            && usageStats.widgetLaunchCount >= minSessions
            && usageStats.launchCount >= minUses
            && isDaysElapsed(usageStats.firstRunTime, daysBeforeFirstPrompt)
            && usageStats.errorCount == 0L;

        //Check language
        String lang = Locale.getDefault().getLanguage();
        // The language code is compared without regard to case; pl blocks the dialog.
        showRate = showRate && !"pl".equalsIgnoreCase(lang);

        //Check remind interval
        long time = appContext
            .getSharedPreferences("my.flashcall.rate.pref_file.1", Context.MODE_PRIVATE)
            .getLong("my.flashcall.rate.remind_interval.1", 0);
        // When no timestamp is stored, 0 is read, so any elapsed time since 1970 passes and only
        // the other checks decide.
        showRate = showRate && isDaysElapsed(time, remindIntervalDays);

        // When the activity is finishing, nothing is shown, but the returned value still reflects
        // the checks.
        if (showRate && !context.isFinishing()) {
            // On API 21 and 22 a custom style is used; 0 lets the builder take the dialog theme
            // from the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(context,
            Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1
                ? R.style.CustomLollipopDialogStyle : 0);
            // For every text, a non-null string in the config overrides its resource id.
            builder.setMessage(dialogConfig.message != null ? dialogConfig.message : context.getString(dialogConfig.messageRes));
            if (dialogConfig.showTitle) {
                builder.setTitle(dialogConfig.title != null ? dialogConfig.title : context.getString(dialogConfig.titleRes));
            }
            builder.setCancelable(dialogConfig.cancelable);

            Reference<RateCallback> listenerRef = dialogConfig.listener;
            // Resolved once here; a cleared reference gives null, and the button listeners skip
            // the callback when it is null.
            RateCallback listener = listenerRef != null ? listenerRef.get() : null;

            builder.setPositiveButton(dialogConfig.okText != null ? dialogConfig.okText : context.getString(dialogConfig.okRes),
                new RateOkListener(context, dialogConfig, listener));
            if (dialogConfig.showNeutral) {
                builder.setNeutralButton(dialogConfig.laterText != null ? dialogConfig.laterText : context.getString(dialogConfig.laterRes),
                    new RateLaterListener(context, listener));
            }
            if (dialogConfig.showNegative) {
                builder.setNegativeButton(dialogConfig.noText != null ? dialogConfig.noText : context.getString(dialogConfig.noRes),
                    new RateNoListener(context, listener));
            }
            AlertDialog dialog = builder.create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    dialogShowing = false;
                }
            });
            // Set before show() and cleared only in the dismiss listener, so the flag stays true
            // for as long as the dialog is open.
            dialogShowing = true;
            dialog.show();
        }
        // Returns whether the checks passed, not whether a dialog actually appeared.
        return showRate;
    }
}
