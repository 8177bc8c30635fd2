package app.format;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;


import my.evlenor.app.MyEvleNorApp;

/**
 * The {@link android.app.Dialog} listener that leads user to app page in market (Google
 * Play or Amazon App Store)<br>
 * <br>
 * The {@link DialogInterface.OnClickListener} which as well stops further
 * displays of rate dialog by setting the "is agree show dialog" flag
 * in shared preferences to {@code false}
 *
 */
public final class RateOkListener implements DialogInterface.OnClickListener {

  /**
   * The context to retrieve shared preferences from
   */
  public final Context context;

  /**
   * The configuration object
   */
  public final RateDialogConfig config;

  /**
   * The listener that is be called upon dialog's button click
   */
  public final RateCallback listener;

  /**
   * Constructs a new listener with given context
   *
   * @param context
   *            The context to retrieve shared preferences from
   * @param config
   *            The configuration object
   * @param listener
   *            The listener that is called upon dialog's button click
   */
  public RateOkListener(Context context, RateDialogConfig config, RateCallback listener) {
    this.context = context;
    this.config = config;
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The prompt is disabled before the store opens, so the flag stays off even if the launch
    // fails.
    try {
      SharedPreferences.Editor editor = context
        .getSharedPreferences("my.flashcall.rate.pref_file.1", Context.MODE_PRIVATE).edit();
      editor.putBoolean("my.flashcall.rate.is_agree_show_dialog.1", false);
      editor.apply();

      Intent marketIntent;
      if (this.config.store == Store.GOOGLEPLAY) {
        marketIntent = IntentHelper.createIntentForGooglePlay(context);
      }
      else {
        String packageName = context.getPackageName();
        marketIntent = new Intent(Intent.ACTION_VIEW,
          packageName == null ? null : Uri.parse("amzn" + "://"
          + "apps" + "/" + "android" + "?" + "p" + "=" + packageName));
      }
      context.startActivity(marketIntent);
      if (listener != null) {
        listener.onButtonClicked(which);
      }
    } catch (Exception e) {
      // Any failure, such as no app able to open the store, is reported without rethrowing, and
      // the listener is then not called.
      MyEvleNorApp.errorReporter.logMessage(context, "Rate app " + e.getMessage(), false);
    }
  }

}
