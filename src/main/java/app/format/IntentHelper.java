/*
 * Builds a market: view intent for this app's own package id; starting it needs an installed
 * activity that handles that scheme.
 */
package app.format;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open the app's page in a store.
 */
public final class IntentHelper {

  public static Intent createIntentForGooglePlay(Context context) {
    return new Intent(Intent.ACTION_VIEW,
      Uri.parse("market://details?id=" + context.getPackageName()));
  }
}
