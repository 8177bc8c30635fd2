package app.format;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Date;

import my.evlenor.app.MyEvleNorApp;

/**
 *
 *         The {@link android.app.Dialog} listener that resets time counter so the
 *         dialog is shown again once the remind interval has passed
 *
 */
public final class RateLaterListener implements DialogInterface.OnClickListener {

  /**
   * The context to retrieve shared preferences from
   */
  public final Context context;

  /**
   * The listener that is be called upon dialog's button click
   */
  public final RateCallback listener;

  /**
   * Constructs a new listener with given context
   *
   * @param context
   *            The context to retrieve shared preferences from
   * @param listener
   *            The listener that is called upon dialog's button click
   */
  public RateLaterListener(Context context, RateCallback listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    try {
      SharedPreferences.Editor editor = context
        .getSharedPreferences("my.flashcall.rate.pref_file.1", Context.MODE_PRIVATE).edit();
      // Replaces the stored time with now in milliseconds. The dialog returns once
      // remindIntervalDays have passed from this click.
      editor.remove("my.flashcall.rate.remind_interval.1");
      editor.putLong("my.flashcall.rate.remind_interval.1", new Date().getTime());
      editor.apply();
      if (listener != null) {
        listener.onButtonClicked(which);
      }
    } catch (Exception e) {
      // Failures are only reported. The listener is skipped and the prompt may reappear at once.
      MyEvleNorApp.errorReporter.logMessage(context, "Rate app later " + e.getMessage(), false);
    }
  }

}
