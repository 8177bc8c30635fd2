/*
 * Holds the mutable settings that the rate dialog is built from: which title and buttons appear,
 * whether it can be cancelled, the target store, and each text as a resource id or as a string
 * that wins when it is non-null.
 */
package app.format;

import com.kapron.ap.evlenor.R;

import java.lang.ref.Reference;

public final class RateDialogConfig {
  public boolean showNeutral = true;
  public boolean showNegative = true;
  public boolean showTitle = true;
  public boolean cancelable = false;
  public Store store = Store.GOOGLEPLAY;

  public int titleRes = R.string.rate_dialog_title;
  public int messageRes = R.string.rate_dialog_message;
  public int okRes = R.string.rate_dialog_ok;
  public int laterRes = R.string.rate_dialog_cancel;
  public int noRes = R.string.rate_dialog_no;

  public String title = null;
  public String message = null;
  public String okText = null;
  public String laterText = null;
  public String noText = null;

  /**
   * The callback is held as a Reference; if it has been cleared when the dialog is built, the
   * buttons run without it.
   */
  public Reference<RateCallback> listener;
}
