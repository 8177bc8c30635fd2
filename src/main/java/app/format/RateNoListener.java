package app.format;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import my.evlenor.app.MyEvleNorApp;

/**
 *
 *         The {@link android.app.Dialog} listener that stops further displays of rate
 *         dialog by setting the "is agree show dialog" flag in shared
 *         preferences to {@code false}
 *
 */
public final class RateNoListener implements DialogInterface.OnClickListener {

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
  public RateNoListener(Context context, RateCallback listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    try {
      SharedPreferences.Editor editor = context
          .getSharedPreferences("my.flashcall.rate.pref_file.1", Context.MODE_PRIVATE).edit();
      // Same flag the OK button clears. No store opens, and the prompt stays off until this
      // preference is reset.
      editor.putBoolean("my.flashcall.rate.is_agree_show_dialog.1", false);
      editor.apply();
      if (listener != null) {
        listener.onButtonClicked(which);
      }
    } catch (Exception e) {
      // Failures are only reported, and the listener is skipped.
      MyEvleNorApp.errorReporter.logMessage(context, "Not Rate app " + e.getMessage(), false);
    }
  }

}
